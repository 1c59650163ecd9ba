/*
 * Wraps a Volley helper for GET and POST requests whose typed results go to an OnResponse
 * callback. Each call inspects the callback's class by reflection to find the RequestReponse
 * subtype named in its OnResponse<T> interface, and passes that class to the helper so the
 * response can be parsed into it. Volley errors become an HttpResponse carrying the HTTP status,
 * or -1 when there was no network response, together with the error message. A POST result whose
 * message list signals a logged-out session logs the user out when the proxy holds an Activity. A
 * private helper can RSA-encrypt annotated String fields of a request object in place.
 */
package com.meldevo.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.util.encrypt.ByteFormatUtil;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.common.util.encrypt.RSAEncrypt;
import com.renneza.util.LogHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class HttpProxy {
    private static final String TAG = HttpProxy.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Kept for the proxy's lifetime; only an Activity here enables the logout path in post.
     */
    private Context context;
    private VolleyHelper mVolleyHelper;

    public HttpProxy(Context context) {
        this.context = context;
        this.mVolleyHelper = new VolleyHelper(this.context);
    }

    public <T extends RequestReponse> void get(String url,
                                               final OnResponse<T> onResponse) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- get " + url);
            Class clazz = onResponse.getClass().getEnclosingClass();
            if (clazz != null) {
                LogHelper.v(TAG, "--- " + clazz.getSimpleName());
            }
        }
        // Only interfaces the callback's own class implements directly are inspected, so an
        // anonymous class implementing OnResponse<Foo> yields Foo. If it implements several
        // interfaces the last one wins, and with none resultClass stays null.
        Type[] genericInterfaces = onResponse.getClass()
                .getGenericInterfaces();
        Class resultClass = null;
        for (Type type : genericInterfaces) {
            resultClass = getClass(type, 0);
        }
        mVolleyHelper.get(url, resultClass, new Response.Listener<T>() {

            @Override
            public void onResponse(T result) {
                if (null != onResponse) {
                    onResponse.onResponse(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (DEBUG) {
                    Log.e(TAG, error.getMessage(), error);
                }
                if (null != onResponse) {
                    // -1 stands for errors without an HTTP response, such as a timeout or no
                    // connection.
                    int code = -1;
                    if (error.networkResponse != null) {
                        code = error.networkResponse.statusCode;
                    }
                    HttpResponse response = new HttpResponse(code);
                    response.setMessage(error.getMessage());
                    onResponse.onErrorResponse(response);
                }
            }
        });

    }

    /**
     * Convenience overload: the request object supplies its own URL and is passed on as the
     * request parameters.
     */
    public <T extends RequestReponse, K extends IHttpRequest> void post(
            final K requestParams, final OnResponse<T> onResponse) {
        post(requestParams.getUrl(), requestParams, onResponse);
    }

    public <T extends RequestReponse> void post(String url,
                                                final Object requestParams, final OnResponse<T> onResponse) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- post " + url);
            Class clazz = onResponse.getClass().getEnclosingClass();
            if (clazz != null) {
                LogHelper.v(TAG, "--- " + clazz.getSimpleName());
            }
        }
        LogHelper.v(TAG, "--- " + onResponse.getClass().getGenericSuperclass());
        Type[] genericInterfaces = onResponse.getClass()
                .getGenericInterfaces();
        LogHelper.v(TAG, "--- " + genericInterfaces);
        Class resultClass = null;
        for (Type type : genericInterfaces) {
            LogHelper.v(TAG, "resultClass :" + type);
            // Index 0 selects the single type argument of OnResponse.
            resultClass = getClass(type, 0);
            LogHelper.v(TAG,
                    "resultClass simple name :" + resultClass.getSimpleName());
        }
        mVolleyHelper.post(url, requestParams, resultClass,
                new Response.Listener<T>() {

                    @Override
                    public void onResponse(T result) {
                        if (null != onResponse) {
                            // When the message list's second entry is the not-logged-in text and
                            // the context is an Activity, the user is logged out and the caller's
                            // onResponse is not called. A message list with fewer than two
                            // entries is passed through.
                            if (result != null
                                    && result.getMessage() != null
                                    && result.getMessage().size() > 1
                                    && result.getMessage().get(1) != null
                                    && result.getMessage().get(1)
                                    .equals("你还未登录")
                                    && context instanceof Activity) {
                                // The result is swallowed here; neither onResponse nor
                                // onErrorResponse of the caller is called.
                                CommonUtils.logout((Activity)context);
                            } else {
                                onResponse.onResponse(result);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (DEBUG) {
                            Log.e(TAG, error.getMessage(), error);
                        }
                        if (null != onResponse) {
                            int code = -1;
                            if (error != null && error.networkResponse != null) {
                                code = error.networkResponse.statusCode;
                            }
                            HttpResponse response = new HttpResponse(code);
                            response.setMessage(error.getMessage());
                            onResponse.onErrorResponse(response);
                        }
                    }
                });
    }

    public void cancelAll() {
        mVolleyHelper.cancelAll();
    }

    /**
     * 根据注解为string字段加密
     */
    private void encryptField(Object object) {
        // Only the class's own annotations and declared fields are read, so fields inherited from
        // a superclass are never encrypted. Example: in a class annotated with EncryptRequest, a
        // String field marked EncryptField and holding "abc" is replaced by the hex text of
        // RSAEncrypt.encrypt over the bytes of "abc".
        Annotation[] annotations = object.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> annotationType = annotation
                    .annotationType();
            if (EncryptRequest.class != annotationType) {
                continue;
            }
            if (DEBUG) {
                LogHelper.v(TAG, "This request may has field need to encrypt");
            }
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                Annotation fieldAnnotation = field
                        .getAnnotation(EncryptField.class);
                if (fieldAnnotation != null) {
                    try {
                        field.setAccessible(true);
                        String fieldName = field.getName();
                        Object fieldValue = field.get(object);
                        // Values that are not Strings, null included, are left unchanged.
                        if (fieldValue instanceof String) {
                            String fieldValueStr = (String) fieldValue;
                            // getBytes uses the platform default charset, which is UTF-8 on
                            // Android.
                            byte[] encryptToken = RSAEncrypt
                                    .encrypt(fieldValueStr.getBytes());
                            String encryptTokenStr = ByteFormatUtil
                                    .bytesToHexString(encryptToken);
                            field.set(object, encryptTokenStr);
                            // Debug round trip: the app holds no private key, so decrypt fails
                            // and the catch below prints it; the field keeps its encrypted value.
                            if(DEBUG){
                                LogHelper.d(TAG, encryptTokenStr);
                                byte[] cipher = encryptToken;
                                byte[] plainText = RSAEncrypt.decrypt(cipher);
                                System.out.println("密文长度:" + cipher.length);
                                System.out.println(RSAEncrypt
                                        .byteArrayToString(cipher));
                                System.out.println("明文长度:" + plainText.length);
                                System.out.println(RSAEncrypt
                                        .byteArrayToString(plainText));
                                System.out.println(new String(plainText));
                            }
                        } else {
                            LogHelper.e(TAG, "not support encrypt type ! "
                                    + fieldName + " " + fieldValue.getClass());
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Stops scanning once the EncryptRequest annotation has been handled.
            break;
        }
    }

    /**
     * Resolves a Type to a Class: a parameterized type yields its i-th type argument, a type
     * variable yields its first bound, and anything else is cast to Class, which throws
     * ClassCastException for a wildcard or generic array type.
     */
    private static Class getClass(Type type, int i) {
        if (type instanceof ParameterizedType) { // 处理泛型类型
            return getGenericClass((ParameterizedType) type, i);

        } else if (type instanceof TypeVariable) {
            return getClass(((TypeVariable) type).getBounds()[0], 0); // 处理泛型擦拭对象

        } else {// class本身也是type，强制转型
            return (Class) type;
        }
    }

    private static Class getGenericClass(ParameterizedType parameterizedType,
                                        int i) {
        // Example: OnResponse<Page<Foo>> yields Page, the raw type of the argument, not Foo;
        // OnResponse<T> with T extends Bar yields Bar through its bound.
        Object genericClass = parameterizedType.getActualTypeArguments()[i];
        if (genericClass instanceof ParameterizedType) { // 处理多级泛型
            genericClass = ((ParameterizedType) genericClass)
                    .getRawType();
        } else if (genericClass instanceof GenericArrayType) { // 处理数组泛型
            genericClass = ((GenericArrayType) genericClass)
                    .getGenericComponentType();
        } else if (genericClass instanceof TypeVariable) { // 处理泛型擦拭对象
            genericClass = getClass(
                    ((TypeVariable) genericClass).getBounds()[0], 0);
        }

        return (Class) genericClass;
    }

    /**
     * T is the class the response is parsed into; onErrorResponse receives the status code and
     * message built from a Volley error.
     */
    public interface OnResponse<T extends RequestReponse> {

        public void onResponse(T result);

        public void onErrorResponse(HttpResponse error);

    }
}
