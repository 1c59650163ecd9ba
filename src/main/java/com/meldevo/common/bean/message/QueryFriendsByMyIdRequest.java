/*
 * Friend-list request. The constructor fixes the url, and userToken is the one field marked
 * EncryptField. The myId field and its setter are marked Deprecated, while getMyId is not, so
 * callers of getMyId get no deprecation warning.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 查询联系人
 */
@EncryptRequest
public class QueryFriendsByMyIdRequest extends IHttpRequest{
	
	private final static String	TAG		=	QueryFriendsByMyIdRequest.class.getSimpleName();
	private final static boolean DEBUG=true;
	
	public QueryFriendsByMyIdRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_3/queryFriendsByMyId.do";
	}

	@EncryptField
	private String userToken;

	@Deprecated
	private String myId;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getMyId() {
		return myId;
	}

	@Deprecated
	public void setMyId(String myId) {
		this.myId = myId;
	}
}
