/*
 * Lists the document files in the download folder Constant.DC_DIR in an expandable list, with one
 * group per key in fileTypes and the newest files first, and opens a tapped file in an outside
 * viewer chosen by MIME type. updateFiles rescans the folder into maps, and the adapter reads maps
 * by group index. The scan runs once from initView and again whenever a local
 * "com.meldevo.broadcast" arrives, after which the adapter is told to redraw. A Document passed as
 * the "DOWNLOAD_DUCUMENT" extra marks the file being downloaded: its old copy is deleted on
 * rescan, and its row shows a downloading label instead of a link.
 */
package com.meldevo.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.message.Document;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class MyDocumentActivity extends ToolBarActivity {
   ExpandableListView mydocumentlist;
    MyExpandableListAdapter baseAdapter;
    /**
     * Maps each type key to its files. updateFiles rebuilds it in place, and the adapter keeps no
     * copy, so every redraw reads the latest scan.
     */
    HashMap<String, ArrayList<File>> maps = new HashMap<String, ArrayList<File>>();
    /**
     * The order sets the group order and labels. Keys are matched as substrings anywhere in a file
     * name, so "xl" matches both .xls and .xlsx, and "doc" matches .docx.
     */
    String[] fileTypes = {"doc", "xl", "ppt", "pdf"};
    /**
     * The last Document taken from the launching intent or a broadcast. getChildView reads it to
     * choose between the downloading label and the open link.
     */
    Document document;
    private MyBroadCastReceiver receiver = new MyBroadCastReceiver();

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.mydocument);
        setStringTitle("我的文件");
        document = (Document)getIntent().getSerializableExtra("DOWNLOAD_DUCUMENT");
        mydocumentlist = (ExpandableListView) findViewById(R.id.mydocumentlist);
        // Runs before the receiver is registered, so the adapter already exists when a broadcast
        // calls notifyDataSetChanged on it.
        initdoc();
        IntentFilter intentFilter =new IntentFilter("com.meldevo.broadcast");
        // Local to the app, so only DownloadActivity's own broadcasts reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later broadcasts from rescanning and
        // redrawing a finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void bindView() {

    }

    /**
     * Builds a VIEW intent with a file Uri and the PDF MIME type and starts any app that handles
     * it. If startActivity throws, for example ActivityNotFoundException when no app matches, a
     * toast says no app can open the file. The three methods below differ only in the MIME type.
     */
    public void getPdfFileIntent(File f) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, "手机内无打开此文件的程序");
        }

    }

    public void getWordFileIntent(File f) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/msword");
            startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, "手机内无打开此文件的程序");
        }
    }

    public void getExcelFileIntent(File f) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/vnd.ms-excel");
            startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, "手机内无打开此文件的程序");
        }
    }

    public void getPptFileIntent(File f) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, "手机内无打开此文件的程序");
        }
    }


    /**
     * Must run after mydocumentlist is found. It fills maps from the launching intent first and
     * then attaches the adapter, so the first layout already shows the scanned files.
     */
    private void initdoc() {
        updateFiles(getIntent());
        baseAdapter = new MyExpandableListAdapter();
        mydocumentlist.setAdapter(baseAdapter);
    }

    /**
     * Rescans the folder into maps. mkdirs makes sure the folder exists, so a first visit lists
     * nothing instead of failing. The optional Document in the intent decides whether a stale
     * download is removed first.
     */
    private void updateFiles(Intent intent) {
        File filedir = new File(Constant.DC_DIR);
        filedir.mkdirs();
        File[] files = filedir.listFiles();
        if (files == null) {
            // the folder can't be read (no storage permission): the groups stay empty
            files = new File[0];
        }
        // 每种类型一组（组序号即 fileTypes 的下标），每次刷新重新统计
        maps.clear();
        for (String key : fileTypes) {
            maps.put(key, new ArrayList<File>());
        }
        if(intent!=null && intent.getSerializableExtra("DOWNLOAD_DUCUMENT") != null){
            document = (Document)intent.getSerializableExtra("DOWNLOAD_DUCUMENT");
            // Type 1 marks a download in progress. Only then is a file with the same name as the
            // attachment deleted, and only the first match. The folder is then listed again so the
            // deleted file is not grouped.
            if(document != null && document.getType() == 1){
                // drop the stale copy of the document being downloaded
                for(File f:files) {
                    if(document.getAttachmentName().equals(f.getName())){
                        f.delete();
                        break;
                    }
                }
                files = filedir.listFiles();
            }
        }
            // Each file goes through setMaps, which can place it in more than one group.
            for (File f : files) {
                setMaps(f);
            }

            // newest files first
            for (String key : maps.keySet()) {
                Collections.sort(maps.get(key), new Comparator<File>() {
                    @Override
                    public int compare(File file, File newFile) {
                        // Returns 1 when the first file is older. For example, files modified at
                        // 100 and 200 end up ordered 200, 100. Equal times return 0, and
                        // Collections.sort is stable, so those files keep their listing order.
                        return file.lastModified() < newFile.lastModified() ? 1 : (file.lastModified() == newFile.lastModified() ? 0 : -1);
                    }
                });
            }


    }

    /**
     * Adds f to the list of every key that appears in its name, so "report.doc.pdf" appears in
     * both the doc and the pdf group. A name that matches no key is not listed at all.
     */
    private void setMaps(File f) {
        for (String key : fileTypes) {
            if (f.getName().contains(key))
                if (maps.keySet().contains(key)) {
                    maps.get(key).add(f);
                } else {
                    ArrayList<File> list = new ArrayList<>();
                    list.add(f);
                    maps.put(key, list);
                }
        }
    }


    /**
     * Group position i stands for fileTypes[i], so group counts and child lists come straight from
     * the last scan held in maps.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        int[] logos = new int[]{R.mipmap.word,
                R.mipmap.excel, R.mipmap.pdf, R.mipmap.ppt};

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            super.registerDataSetObserver(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            super.unregisterDataSetObserver(dataSetObserver);
        }

        @Override
        public int getGroupCount() {
            // updateFiles puts every key into maps even when its list is empty, so this equals the
            // length of fileTypes and empty groups still show.
            return maps.keySet().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return maps.get(fileTypes[groupPosition]).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return maps.get(fileTypes[groupPosition]).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new header is inflated on every call, without reusing convertView. The label
            // follows the group's key, giving WORD, EXCEL, PPT and PDF in fileTypes order.
            TextView textView = (TextView) LayoutInflater.from(MyDocumentActivity.this).inflate(R.layout.group_line, null);
            if (fileTypes[groupPosition].contains("doc")) {
                textView.setText("WORD");
            } else if (fileTypes[groupPosition].contains("xl")) {
                textView.setText("EXCEL");
            } else if (fileTypes[groupPosition].contains("ppt")) {
                textView.setText("PPT");
            } else if (fileTypes[groupPosition].contains("pdf")) {
                textView.setText("PDF");
            } else {
                textView.setText("其他");
            }
            return textView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final File f = maps.get(fileTypes[groupPosition]).get(childPosition);
            // Rows are recycled, and the ViewHolder kept in the view's tag saves repeated
            // findViewById lookups. A recycled row keeps whatever the previous row set, so each
            // field has to be set again on every call.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MyDocumentActivity.this).inflate(R.layout.document_item, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.dc_icon);
                viewHolder.textname = (TextView) convertView.findViewById(R.id.dc_name);
                viewHolder.textsize = (TextView) convertView.findViewById(R.id.dc_size);
                viewHolder.texttime = (TextView) convertView.findViewById(R.id.dc_time);
                viewHolder.textdetail = (TextView) convertView.findViewById(R.id.dc_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textname.setText(f.getName());
            // Integer division rounds down: 1500 bytes shows "1KB", and anything under 1024 bytes
            // shows "0KB".
            viewHolder.textsize.setText(f.length() / 1024 + "KB");
            // While a download is in progress, the open link is removed from every row. Only the
            // row whose name equals the attachment name gets the downloading label.
            if(document != null && document.getType() == 1){
                if(document.getAttachmentName().equals(f.getName())){
                    viewHolder.textdetail.setText("正在下载");
                }
                viewHolder.textdetail.setOnClickListener(null);
            }else{
                viewHolder.textdetail.setText("详情");
                View.OnClickListener clickListener = null;
                String name = f.getName();
                // The checks run in the order ppt, xl, doc, pdf. A name holding several keys gets
                // the icon and viewer of the first match, whichever group it sits in. A name with
                // none of them leaves the listener null, so the link does nothing.
                if(name.contains("ppt"))
                {
                    viewHolder.image.setImageResource(R.mipmap.ppt);
                    clickListener =new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            getPptFileIntent(f);
                        }
                    } ;
                }  else if(name.contains("xl")){
                    viewHolder.image.setImageResource(R.mipmap.excel);
                    clickListener =new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            getExcelFileIntent(f);
                        }
                    } ;
                }else if(name.contains("doc")){
                    viewHolder.image.setImageResource(R.mipmap.word);
                    clickListener =new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            getWordFileIntent(f);
                        }
                    } ;
                }else if(name.contains("pdf")){
                    viewHolder.image.setImageResource(R.mipmap.pdf);
                    clickListener =new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            getPdfFileIntent(f);
                        }
                    } ;
                }
                viewHolder.textdetail.setOnClickListener(clickListener);
            }
            // Uses the same last-modified time that orders the rows, formatted by
            // CommonUtils.getDateDD.
            viewHolder.texttime.setText(CommonUtils.getDateDD(new Date(f.lastModified())));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        /**
         * Caches the five views of one document_item row and is stored as that row's tag.
         */
        class ViewHolder {
            private ImageView image;
            private TextView textname;
            private TextView textsize;
            private TextView texttime;
            private TextView textdetail;
        }
    }
    private class  MyBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rescans with the broadcast's intent. A "DOWNLOAD_DUCUMENT" extra in it replaces the
            // tracked document, while a broadcast without the extra keeps the previous one. The
            // list then redraws from the new maps.
            updateFiles(intent);
            baseAdapter.notifyDataSetChanged();
        }
    }
}
