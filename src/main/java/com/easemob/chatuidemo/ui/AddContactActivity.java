package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;

import com.meldevo.message.Search.SearchActivity;

/** Adding a contact is done by finding the person: this opens the search screen. */
public class AddContactActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }
}
