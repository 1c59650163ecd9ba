/*
 * Provides a base fragment whose view setup is split into three steps. onCreateView is final: it
 * starts a worker thread that runs initVar, then returns the subclass's initView result at once.
 * When initVar finishes, the worker posts a message, and the handler then calls bindView, so
 * bindView always comes after initVar. The same handler shows toasts for the network-error message
 * codes. The class also routes startActivityForResult through a parent fragment when there is one,
 * and passes each activity result on to every child fragment.
 */
package com.meldevo.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renneza.util.LogHelper;

import java.util.List;

/**
 * Subclasses supply initVar, initView and bindView from IFragmentAcyncInitable, and they cannot
 * override onCreateView.
 */
public abstract class BaseFragment extends Fragment implements IFragmentAcyncInitable{

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * These are the message codes the handler switches on. Only the variable-ready code and three
     * error codes have cases; any other code is ignored.
     */
    protected static final int HANDLE_VAR_INITIALIZED = 2001;
    protected static final int HANDLE_NET_NOT_AVAILABLE = 3001;
    protected static final int HANDLE_NET_ERROR_PROMPT = 3002;
    protected static final int HANDLE_HTTP_REQUEST_OK = 3003;
    protected static final int HANDLE_HTTP_REQUEST_ERROR = 3004;
    protected static final boolean DEBUG = true;
    protected boolean isNotloadMore = true;
    private String mHttpRequestUrl = null;

    protected View mRootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogHelper.v(TAG,"---- onCreateView ---");
        super.onCreateView(inflater, container, savedInstanceState);
        // initVar runs off the calling thread, so it must not touch views. It may also run while
        // initView is still building them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initVar();
                mHandler.sendEmptyMessage(HANDLE_VAR_INITIALIZED);
            }
        }).start();

        // initView runs right away on the calling thread, with no wait for initVar.
        return initView(inflater, container, savedInstanceState);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * handleMessage, and with it bindView and the toasts, run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_VAR_INITIALIZED:{
                    bindView();
                    break;
                }
                case HANDLE_NET_NOT_AVAILABLE:
                    Toast.makeText(getActivity(),"网络不可用！",Toast.LENGTH_LONG).show();
                    break;
                case HANDLE_NET_ERROR_PROMPT:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_LONG).show();
                    break;
                case HANDLE_HTTP_REQUEST_ERROR:
                    // msg.obj is appended through string concatenation, so a null obj shows as the
                    // text "null".
                    Toast.makeText(getActivity(),"请求错误 "+msg.obj,Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    protected void httpRequestRefuse() {}
    protected void httpRequestException(){}

    public void refreshView(Object object){}

    /**
     * When this fragment is nested, the request goes out through the parent fragment, so the
     * result comes back to the parent's onActivityResult and not straight to this child.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 将结果分发给内嵌的子Fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list can be null, and it can hold null slots, so both are checked. Each child gets
        // every result and must filter by requestCode itself.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
