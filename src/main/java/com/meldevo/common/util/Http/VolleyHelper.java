/*
 * Sends GET and POST requests through one process-wide Volley queue and turns each reply body into
 * an instance of a caller-given class with Gson. Each helper instance tags its requests with
 * itself, so cancelAll drops only that helper's pending requests. Every request is a GsonRequest:
 * it supplies a UTF-8 JSON body, parses the reply on Volley's side, and hands the result to the
 * success listener on delivery, while failures reach the error listener.
 */
package com.meldevo.common.util.Http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Sends requests on one shared Volley queue: a post carries the params as a JSON body, and every
 * reply is parsed from JSON into the given class.
 */
public class VolleyHelper {

    private static final String CHARSET = "UTF-8";
    private static RequestQueue sQueue;
    private static final Gson GSON = new Gson();

    private final RequestQueue mQueue;

    public VolleyHelper(Context context) {
        mQueue = sharedQueue(context);
    }

    /** The app's one Volley queue, built on the application context; adapters load images on it too. */
    public static synchronized RequestQueue sharedQueue(Context context) {
        // Built lazily under the class lock; using the application context keeps the shared queue
        // from holding on to whichever activity asked first.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public <T> void get(String url, Class result, Response.Listener<T> listener,
                        Response.ErrorListener errorListener) {
        // A null body makes getBody return null, so the GET carries no body.
        add(new GsonRequest<T>(Request.Method.GET, url, null, result, listener, errorListener));
    }

    public <T> void post(String url, Object params, Class result, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        // A null params object still sends an empty JSON object; otherwise Gson writes the
        // object's fields by name.
        String body = params == null ? "{}" : GSON.toJson(params);
        add(new GsonRequest<T>(Request.Method.POST, url, body, result, listener, errorListener));
    }

    /** Cancels the requests this helper sent that have not answered yet. */
    public void cancelAll() {
        mQueue.cancelAll(this);
    }

    private void add(Request<?> request) {
        // The tag is this helper, which is what cancelAll matches on; caching is off so each call
        // reaches the network.
        request.setTag(this);
        request.setShouldCache(false);
        mQueue.add(request);
    }

    private static class GsonRequest<T> extends Request<T> {
        private final String mBody;
        private final Class mClass;
        private final Response.Listener<T> mListener;

        GsonRequest(int method, String url, String body, Class clazz, Response.Listener<T> listener,
                    Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mBody = body;
            mClass = clazz;
            mListener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=" + CHARSET;
        }

        @Override
        public byte[] getBody() {
            if (mBody == null) {
                return null;
            }
            try {
                return mBody.getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                return mBody.getBytes();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, CHARSET);
                // A null class gives a successful null result, so the listener still fires; any
                // decoding or Gson failure becomes a ParseError for the error listener.
                T result = mClass == null ? null : (T) GSON.fromJson(json, mClass);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            mListener.onResponse(response);
        }
    }
}
