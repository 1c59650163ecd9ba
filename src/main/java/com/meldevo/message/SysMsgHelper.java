/*
 * Turns Easemob system messages into display text, changes to the local user's company state, and
 * broadcasts. Each public method reads the message's "mark" string attribute to pick a case. It
 * also parses the "dataMap" JSON attribute with Gson into a DataMap, which supplies the names put
 * into the text. generateMsgContent builds plain text with names in 【】, while generateMsgSpannable
 * uses other wording and colours the inserted names through the two getAccentSpannable overloads.
 * saveInfo and sendBroadcast both run handleMultiCompany first and then change or announce the
 * UserInfoItem held by BaseInfo; updateDataMapToMsg writes an edited DataMap back into a message
 * and stores it through the chat manager.
 */
package com.meldevo.message;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.meldevo.TTJApplication;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.DataMap;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

//环信系统消息处理工具类
public class SysMsgHelper {

    private static final boolean   DEBUG = true;

    private static final String TAG = SysMsgHelper.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance and reused for every later call.
     */
    private static SysMsgHelper sInstance;

    private SysMsgHelper(){
    }

    /**
     * Double-checked creation: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static SysMsgHelper getInstance(){
        if(sInstance == null){
            synchronized (SysMsgHelper.class){
                if(sInstance == null){
                    sInstance = new SysMsgHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calling equals on the literal means a null userName simply yields false instead of throwing.
     */
    public boolean isXiaoYuan(String userName){
        return "mg_xiaoyuan".equals(userName);
    }

    public boolean isOutlineActive(String userName){
        return "mg_outlineactive".equals(userName);
    }

    /**
     * Tests the message's sender field against the same account id that isXiaoYuan checks for a
     * plain username.
     */
    public boolean isXiaoYuanMsg(EMMessage message){
        return "mg_xiaoyuan".equals(message.getFrom());
    }

    /**
     * True only when userName equals one of the three fixed voice-youth account ids; null or any
     * other value leaves flag false.
     */
    public boolean isYoungVoiceMsg(String userName){
        boolean flag = false;
        if("mg_voice_youth_for_question_answer".equals(userName)
        || "mg_voice_youth_for_question_notice".equals(userName)
                || "mg_voice_youth_for_answer_praise".equals(userName)){
            flag = true;
        }

        return flag;
    }

    /**
     * Sender-based counterpart of isOutlineActive, comparing the message's from field with the
     * same fixed id.
     */
    public boolean isOutlineActiveMsg(EMMessage message){
        return "mg_outlineactive".equals(message.getFrom());
    }

    public int getXiaoYuanAvatarResId(){
        return R.drawable.message;
    }

    public int getOutlineActiveAvatarResId(){
        return R.mipmap.x_tz;
    }

    /**
     * 生成消息内容
     */
    public String generateMsgContent(EMMessage message){
        // Stays null if reading an attribute throws, so callers of this method can receive null.
        String msgContent = null;
        try {
            // Both attributes are read before any branching; an EaseMobException from either one
            // skips every branch, prints the trace and returns null.
            String mark = message.getStringAttribute("mark");
            String dataMapStr = message.getStringAttribute("dataMap");
            DataMap dataMap = null;
            // A missing or empty dataMap attribute leaves dataMap null; Gson only parses non-empty
            // JSON.
            if(!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr, DataMap.class);
            }
            //单位认证通过
            if("xy_member_checked".equals(mark)){
                msgContent = String.format("您已通过【%s】的单位认证。",dataMap.getCompanyName());
            }
            //单位认证被拒绝
            else if("xy_member_refuse".equals(mark)){
                msgContent = String.format("您认证到【%s】的申请被拒绝。",dataMap.getCompanyName());
            }
            //被管理员从单位移除
            else if("xy_member_reject".equals(mark)){
                msgContent = String.format("您已被管理员移除【%s】。",dataMap.getCompanyName());
            }
            //单位管理员申请通过
            else if("xy_member_admin_request_yes".equals(mark)){
                msgContent = String.format("您已经成为【%s】的管理员。",dataMap.getCompanyName());
            }
            //单位管理员申请不通过
            else if("xy_member_admin_request_no".equals(mark)){
                msgContent = String.format("您申请成为【%s】的管理员未审核通过。",dataMap.getCompanyName());
            }
            //取消管理员资格
            else if("xy_member_admin_del".equals(mark)){
                msgContent = String.format("您在单位【%s】的管理员资格已被解除。",dataMap.getCompanyName());
            }
            //成为副管理员
            else if("xy_member_assistant".equals(mark)){
                msgContent = String.format("您已经成为【%s】的副管理员。",dataMap.getCompanyName());
            }
            //一般系统消息
            else if("xy_member_system_notice".equals(mark)){
                // The general system notice shows the server-supplied content unchanged, with no
                // template around it.
                msgContent = dataMap.getContent();
            }
            //群组被解散
            else if("xy_member_dismiss_group".equals(mark)){
                msgContent = String.format("您所在的群组【%s】已经被解散。",dataMap.getGroupName());
            }
            //被群主移出群组
            else if("xy_member_delete_group".equals(mark)){
                msgContent = String.format("您已被群组【%s】的群主移除。",dataMap.getGroupName());
            }
            else if("xy_member_active_manager".equals(mark)){
                msgContent = String.format("%s已成为【%s】的管理员。",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_member_admin_appoint_m".equals(mark)){
                msgContent = String.format("您已经成为【%s】的管理员。",dataMap.getCompanyName());
            }
            else if("xy_member_admin_appoint_a".equals(mark)){
                msgContent = String.format("您已经成为【%s】的副管理员。",dataMap.getCompanyName());
            }
            else if("xy_member_apply_company_auth".equals(mark)){
                msgContent = String.format("有一名新同事%s申请加入【%s】。",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_member_apply_company_admin".equals(mark)){
                msgContent = String.format("有一名新同事%s申请成为【%s】的管理员。",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_company_checked".equals(mark)){
                msgContent = String.format("您的单位【%s】已认证成功。",dataMap.getCompanyName());
            }
            else if("xy_company_refuse".equals(mark)){
                msgContent = String.format("您的单位【%s】审核未通过。",dataMap.getCompanyName());
            }
            else if("xy_company_delete".equals(mark)){
                msgContent = String.format("您的单位【%s】已被系统管理员删除。",dataMap.getCompanyName());
            }
            else if("xy_outlineactive_invite_friend".equals(mark)){
                msgContent = String.format("您的好友%s邀请您参加“%s”活动，快去看看吧！",dataMap.getFromNickname(),dataMap.getActiveName());
            }
            else if("olc_outlineactive_invite_company".equals(mark) || "xy_outlineactive_invite_company".equals(mark)){
                msgContent = String.format("您收到参加活动“%s”的邀请，是否同意？", dataMap.getActiveName());
            }
            else if("xy_outlineactive_company_invite_user".equals(mark)){
                msgContent = String.format("您的单位参加了活动“%s”。",dataMap.getActiveName());
            }
            else if("xy_outlineactive_user_report".equals(mark)){
                msgContent = String.format("%s报名了您的活动“%s”。",dataMap.getNickname(),dataMap.getActiveName());
            }
            else if("xy_outlineactive_user_check".equals(mark)){
                msgContent = String.format("“%s”活动的创建者已同意您参加。",dataMap.getActiveName());
            }
            else if("xy_outlineactive_delete_report_user".equals(mark)){
                msgContent = String.format("“%s”活动的创建者已拒绝您参加。",dataMap.getActiveName());
            }
            else if("xy_outlineactive_system_check".equals(mark)){
                // A status of "1" selects the published text; any other status string selects the
                // failed-review text.
                if(dataMap.getStatus().equals("1")){
                    msgContent = String.format("您已成功发布“%s”活动。",dataMap.getActiveName());
                }else{
                    msgContent = String.format("您发布的“%s”活动审核未通过。",dataMap.getActiveName());
                }
            }
            else if("xy_cadre_apply_company_contact".equals(mark)){
                msgContent = String.format("团干部%s申请成为【%s】的共建负责人。",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_member_bow_out_company_admin".equals(mark)){
                msgContent = String.format("%s退出了单位【%s】。",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_outlineactive_del_user_report".equals(mark)){
                msgContent = String.format("“%s”活动已被创建者取消。",dataMap.getActiveName());
            }
            else if("xy_job_invite_user_interview".equals(mark)){
                // keyMsg holds "[?]" placeholders that the keys fill from left to right. For
                // example, "请于[?]到[?]面试" with keys ["周一","公司"] becomes "请于周一到公司面试". When there are
                // more keys than placeholders, the extra keys match nothing; when there are fewer,
                // the remaining "[?]" markers stay in the text.
                msgContent = dataMap.getKeyMsg();
                for (String key : dataMap.getKeyList()){
                    // The regex escapes both brackets and the question mark, so it matches the
                    // literal three-character text [?]. quoteReplacement makes any $ or \ in a key
                    // be inserted as plain characters instead of being read as group references.
                    msgContent = msgContent.replaceFirst("\\["+"\\?"+"\\]",Matcher.quoteReplacement(key));
                }
            }
            else if("xy_job_resume_stay_contact_notice".equals(mark)){
                msgContent = String.format("您投递到【%s】的简历被标记为待沟通，企业可能会在近期与你沟通，请保持联系方式畅通。",dataMap.getCompanyName());
            }
            else if("xy_job_resume_nofit_notice".equals(mark)){
                msgContent = String.format("您投递到【%s】的简历被标记为不合适。",dataMap.getCompanyName());
            }
            //客服收到的建立单位申请通知
            else if("xy_kefu_check_company".equals(mark)){
                msgContent = String.format("您收到用户%s建立【%s】的申请,请及时处理!",dataMap.getFromNickname(),dataMap.getCompanyName());
            }
            else if("xy_job_send_resume_notice".equals(mark)){
                msgContent = String.format("你发布的职位【%s】收到一份简历，请及时处理。",dataMap.getJobPositionName());
            }
            //问题回答通知
            else if("xy_voice_youth_for_question_answer".equals(mark)){
                // The voice-youth question, notice and praise marks all pass the server content
                // through unchanged, like the general notice.
                msgContent = dataMap.getContent();
            }
            //问题通知
            else if("xy_voice_youth_for_question_notice".equals(mark)){
                msgContent = dataMap.getContent();
            }
            //回答被点赞
            else if("xy_voice_youth_for_answer_praise".equals(mark)){
                msgContent = dataMap.getContent();
            }else {
                // Any unrecognised mark, including a null one, falls back to the message's own
                // text. A body that is not a TextMessageBody throws ClassCastException here, which
                // the EaseMobException handler does not catch.
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                msgContent = txtBody.getMessage();
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return msgContent;
    }

    /**
     * Parses only the dataMap attribute. It returns null when that attribute is empty or missing,
     * or when reading it throws EaseMobException.
     */
    public DataMap generateDataMap(EMMessage message){
        DataMap dataMap = null;
        try {
            String dataMapStr = message.getStringAttribute("dataMap");
            if(!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr, DataMap.class);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    /***更新datamap到消息体中*/
    public void updateDataMapToMsg(DataMap dataMap,EMMessage message){
        // Serialises the whole DataMap back to JSON and replaces the "dataMap" attribute. Later
        // calls to generateDataMap, generateMsgContent or generateMsgSpannable on this message
        // then see the edited fields.
        Gson gson = new Gson();
        String dataMapStr = gson.toJson(dataMap);
        // The attribute is set on the in-memory message first; the following updateMessageBody
        // call is what stores that changed message through the chat manager, so the order of these
        // two steps matters.
        message.setAttribute("dataMap", dataMapStr);
        //更新消息到环信
        EMChatManager.getInstance().updateMessageBody(message);
    }

    /**发送不同类型的系统消息广播*/
    public void sendBroadcast(EMMessage message){
        try {
            // Reading mark can throw EaseMobException, in which case neither the company flag
            // update nor the broadcast happens.
            String mark = message.getStringAttribute("mark");
            String dataMapStr = message.getStringAttribute("dataMap");
            DataMap dataMap = null;
            if(!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr, DataMap.class);
            }
            UserInfoItem myInfo = BaseInfo.getInstance().getmUserInfo();
            // Runs for every mark before the broadcast check. Calling both sendBroadcast and
            // saveInfo for one message sets the same "1" flag twice, which leaves the result
            // unchanged.
            handleMultiCompany(mark);
            //单位认证通过或被移出单位时发送广播
            if("xy_member_checked".equals(mark) || "xy_member_reject".equals(mark)){
                String action = "intent_action_update_company";
                Intent intent = new Intent(action);
                TTJApplication.getInstance().sendBroadcast(intent);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    /**根据系统消息更新本地用户信息*/
    public void saveInfo(EMMessage message) {
        try {
            // Follows the same read-and-parse steps as generateMsgContent; an exception from
            // reading an attribute leaves the local user info untouched, apart from nothing, since
            // handleMultiCompany has not run yet at that point.
            String mark = message.getStringAttribute("mark");
            String dataMapStr = message.getStringAttribute("dataMap");
            DataMap dataMap = null;
            if(!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr, DataMap.class);
            }
            UserInfoItem myInfo = BaseInfo.getInstance().getmUserInfo();
            // This runs before the company guard below, so the manage flag is set even for a
            // message about another company that the guard then rejects.
            handleMultiCompany(mark);
            //单位id为空或与消息中的单位id一致时才处理
            if(!TextUtils.isEmpty(myInfo.getCompanyId()) && !myInfo.getCompanyId().equals(dataMap.getCompanyId())){
                return;
            }
            //单位认证通过
            if("xy_member_checked".equals(mark)){
                // The approval cases write 2 to the auth status fields, while refusal, removal and
                // deletion write 0.
                myInfo.setCompanyAuthStatus(2);
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setIsCompanyAuth(true);
            }
            //单位认证被拒绝
            else if("xy_member_refuse".equals(mark)){
                myInfo.setCompanyAuthStatus(0);
            }
            //被管理员从单位移除
            else if("xy_member_reject".equals(mark)){
                // Clearing id and name to empty strings rather than null lets the empty check in
                // the guard above accept the next company's messages.
                myInfo.setCompanyAuthStatus(0);
                BaseInfo.getInstance().getmUserInfo().setCompanyId("");
                BaseInfo.getInstance().getmUserInfo().setCompanyName("");
                BaseInfo.getInstance().getmUserInfo().setIsCompanyAuth(false);
            }
            //单位管理员申请通过
            else if("xy_member_admin_request_yes".equals(mark)){
                // isCompanyAdmin receives 1 for the main-admin cases, 2 for the deputy cases
                // (assistant and appoint_a), and 0 when admin rights or the company are removed.
                myInfo.setIsCompanyAdmin(1);
                myInfo.setCompanyAdminAuthStatus(2);
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);
            }
            //单位管理员申请不通过
            else if("xy_member_admin_request_no".equals(mark)){
                myInfo.setCompanyAdminAuthStatus(0);
            }
            //取消管理员资格
            else if("xy_member_admin_del".equals(mark)){
                myInfo.setIsCompanyAdmin(0);
                myInfo.setCompanyAdminAuthStatus(0);
            }
            //成为副管理员
            else if("xy_member_assistant".equals(mark)){
                myInfo.setCompanyAdminAuthStatus(2);
                myInfo.setIsCompanyAdmin(2);
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);
            }
            //一般系统消息，无需更新
            else if("xy_member_system_notice".equals(mark)){
            }
            //群组被解散，无需更新
            else if("xy_member_dismiss_group".equals(mark)){
            }
            //被群主移出群组，无需更新
            else if("xy_member_delete_group".equals(mark)){
            }
            else if("xy_member_active_manager".equals(mark)){
                myInfo.setIsCompanyAdmin(1);
                myInfo.setCompanyAdminAuthStatus(2);
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);
            }
            else if("xy_member_admin_appoint_m".equals(mark)){
                myInfo.setIsCompanyAdmin(1);
                myInfo.setCompanyAdminAuthStatus(2);
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);

            }
            else if("xy_member_admin_appoint_a".equals(mark)){
                myInfo.setIsCompanyAdmin(2);
                myInfo.setCompanyAdminAuthStatus(2);
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);
            }

            //新同事申请加入，无需更新
            else if("xy_member_apply_company_auth".equals(mark)){

            }

            //新同事申请成为管理员，无需更新
            else if("xy_member_apply_company_admin".equals(mark)){

            }

            else if("xy_company_checked".equals(mark)){
                // Company approval records the id, name and auth flag, but does not touch the
                // admin or auth status fields.
                myInfo.setCompanyId(dataMap.getCompanyId());
                myInfo.setCompanyName(dataMap.getCompanyName());
                myInfo.setIsCompanyAuth(true);
            }

            //单位审核未通过，无需更新
            else if("xy_company_refuse".equals(mark)){
            }

            else if("xy_company_delete".equals(mark)){
                // Deleting the company resets the admin flag, the auth status, the id, the name
                // and the auth flag together.
                myInfo.setIsCompanyAdmin(0);
                myInfo.setCompanyAuthStatus(0);
                myInfo.setCompanyId("");
                myInfo.setCompanyName("");
                myInfo.setIsCompanyAuth(false);
            }

        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    /**处理多个单位标记*/
    private void handleMultiCompany(String mark){
        // Sets hasManageCompany to "1" for the five marks that grant main or deputy admin rights;
        // no branch here sets it to any other value.
        UserInfoItem myInfo = BaseInfo.getInstance().getmUserInfo();
        //管理员申请通过
        if("xy_member_admin_request_yes".equals(mark)){
            myInfo.setHasManageCompany("1");
        }
        //成为副管理员
        else if("xy_member_assistant".equals(mark)){
             myInfo.setHasManageCompany("1");
        }
        //成为管理员
        else if("xy_member_active_manager".equals(mark)){
            myInfo.setHasManageCompany("1");
        }
        //被指定为主管理员
        else if("xy_member_admin_appoint_m".equals(mark)){
            myInfo.setHasManageCompany("1");
        }
        //被指定为副管理员
        else if("xy_member_admin_appoint_a".equals(mark)){
            myInfo.setHasManageCompany("1");
        }
    }

    public Spannable generateMsgSpannable(EMMessage message){
        // If an exception leaves content null, getAccentSpannable turns it into an empty
        // spannable, so this method returns a non-null result in that case, unlike
        // generateMsgContent.
        String content = null;
        DataMap dataMap = null;
        String key = null;
        // Starts empty rather than null; branches that name two things add both here, and branches
        // that name one thing use key instead.
        List<String> keyList = new ArrayList<String>();
        try {
            String mark = message.getStringAttribute("mark");
            String dataMapStr = message.getStringAttribute("dataMap");
            if(!TextUtils.isEmpty(dataMapStr)) {
                Gson gson = new Gson();
                dataMap = gson.fromJson(dataMapStr,DataMap.class);
            }
            //单位认证通过
            if("xy_member_checked".equals(mark)){
                content = String.format("你加入单位%s的申请已通过。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //单位认证被拒绝
            else if("xy_member_refuse".equals(mark)){
                content = String.format("你加入单位%s的申请已被拒绝。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //被管理员从单位移除
            else if("xy_member_reject".equals(mark)){
                content = String.format("你被移出单位%s",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //单位管理员申请通过
            else if("xy_member_admin_request_yes".equals(mark)){
                content = String.format("你成为单位%s管理员的申请已被通过。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //单位管理员申请不通过
            else if("xy_member_admin_request_no".equals(mark)){
                content = String.format("你成为单位%s管理员的申请已被拒绝。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //取消管理员资格
            else if("xy_member_admin_del".equals(mark)){
                content = String.format("你在单位%s的管理员资格已被解除。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //成为副管理员
            else if("xy_member_assistant".equals(mark)){
                content = String.format("你已被%s的管理员指定为单位副管理员",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            //一般系统消息
            else if("xy_member_system_notice".equals(mark)){
                // The general notice sets no key, so its text is shown without any highlight.
                content = dataMap.getContent();
            }
            //群组被解散
            else if("xy_member_dismiss_group".equals(mark)){
                content = String.format("你所在的群组%s已经被解散",dataMap.getGroupName());
                key = dataMap.getGroupName();
            }
            //被群主移出群组
            else if("xy_member_delete_group".equals(mark)){
                content = String.format("你已被群组%s的群主移除",dataMap.getGroupName());
                key = dataMap.getGroupName();
            }
            else if("xy_member_active_manager".equals(mark)){
                content = String.format("%s已成为您所在单位的管理员",dataMap.getFromNickname());
                key = dataMap.getFromNickname();
            }
            else if("xy_member_admin_appoint_m".equals(mark)){
                content = String.format("你已被指定为单位%s的主管理员",dataMap.getCompanyName());
                key = dataMap.getCompanyName();

            }
            else if("xy_member_admin_appoint_a".equals(mark)){
                content = String.format("你已被指定为单位%s的副管理员",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }

            else if("xy_member_apply_company_auth".equals(mark)){
                content = String.format("有一名新同事%s申请加入您的单位%s",dataMap.getFromNickname(),dataMap.getCompanyName());
                keyList.add(dataMap.getFromNickname());
                keyList.add(dataMap.getCompanyName());
            }
            else if("xy_member_apply_company_admin".equals(mark)){
                content = String.format("有一名新同事%s申请成为您单位的管理员",dataMap.getFromNickname());
                key = dataMap.getFromNickname();
            }
            else if("xy_company_checked".equals(mark)){
                content = String.format("您的单位%s已被系统管理员审核通过",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            else if("xy_company_refuse".equals(mark)){
                content = String.format("您的单位%s被系统管理员审核拒绝",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            else if("xy_company_delete".equals(mark)){
                content = String.format("您的单位%s已被系统管理员移除",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            else if("xy_outlineactive_invite_friend".equals(mark)){
                content = String.format("您的好友邀请您参加活动%s。",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("olc_outlineactive_invite_company".equals(mark) || "xy_outlineactive_invite_company".equals(mark)){
                content = String.format("您收到邀请参加活动%s。",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_outlineactive_company_invite_user".equals(mark)){
                content = String.format("您的单位参加了活动%s。",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_outlineactive_user_report".equals(mark)){
                content = String.format("%s报名了您的活动%s。",dataMap.getNickname(),dataMap.getActiveName());
                // Both keyList and key are filled here, but because keyList is then non-empty the
                // return step uses only the list, and key has no effect.
                keyList.add(dataMap.getNickname());
                keyList.add(dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_outlineactive_user_check".equals(mark)){
                content = String.format("您报名参加%s的活动已被审核通过。",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_outlineactive_delete_report_user".equals(mark)){
                content = String.format("您报名参加%s的活动已被审核拒绝。",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_outlineactive_system_check".equals(mark)){
                // Same status rule as in generateMsgContent: "1" gives the approved text and
                // anything else the rejected text. The activity name is highlighted in either
                // case.
                if(dataMap.getStatus().equals("1")){
                    content = String.format("您创建的活动%s已被管理员审核通过。",dataMap.getActiveName());
                }else{
                    content = String.format("您创建的活动%s已被管理员审核拒绝。",dataMap.getActiveName());
                }
                key = dataMap.getActiveName();
            }
            else if("xy_cadre_apply_company_contact".equals(mark)){
                content = String.format("团干部%s申请成为%s的共建负责人。",dataMap.getFromNickname(),dataMap.getCompanyName());
                keyList.add(dataMap.getFromNickname());
                keyList.add(dataMap.getCompanyName());
            }
            else if("xy_member_bow_out_company_admin".equals(mark)){
                content = String.format("%s退出了单位%s。",dataMap.getFromNickname(),dataMap.getCompanyName());
                keyList.add(dataMap.getFromNickname());
                keyList.add(dataMap.getCompanyName());
            }
            else if("xy_outlineactive_del_user_report".equals(mark)){
                content = String.format("%s发起者已取消此活动",dataMap.getActiveName());
                key = dataMap.getActiveName();
            }
            else if("xy_job_invite_user_interview".equals(mark)){
                content = dataMap.getKeyMsg();
                for (String str : dataMap.getKeyList()){
                    // Same placeholder filling as in generateMsgContent, using the same [?]
                    // pattern and quoteReplacement.
                    content = content.replaceFirst("\\["+"\\?"+"\\]",Matcher.quoteReplacement(str));
                }
                // Every interview key is highlighted after substitution, each at its first
                // case-insensitive occurrence in the final text.
                keyList.addAll(dataMap.getKeyList());
            }
            else if("xy_job_resume_stay_contact_notice".equals(mark)){
                content = String.format("你投递到%s公司的简历被标记为待沟通，企业可能会在近期与你沟通，请保持联系方式畅通。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }
            else if("xy_job_resume_nofit_notice".equals(mark)){
                content = String.format("你投递到%s公司的简历被标记为不合适。",dataMap.getCompanyName());
                key = dataMap.getCompanyName();
            }else {
                // Unknown marks show the raw text body with nothing highlighted; the same
                // ClassCastException case applies as in generateMsgContent.
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                content = txtBody.getMessage();
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        // A non-empty keyList chooses the list overload, and otherwise the single-key overload is
        // used. For example, "xy_member_apply_company_auth" highlights both the nickname and the
        // company name, while "xy_member_checked" highlights the company name once.
        return keyList.isEmpty() ? getAccentSpannable(content,key) : getAccentSpannable(content,keyList);
    }

    /**
     * 高亮显示内容中的关键字（忽略大小写）
     */
    private Spannable getAccentSpannable(String text,String key){
        // A null text becomes empty, so the method returns a usable empty Spannable instead of
        // failing.
        if(text == null){
            text = "";
        }
        // Matching works on lowercased copies, which makes it case-insensitive, and only the first
        // occurrence is coloured. For example, text "Join ABC now" with key "abc" finds index 5
        // and colours characters 5 to 8 of the original text.
        String lowerText = text.toLowerCase();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if(key != null){
            String lowerKey = key.toLowerCase();
            int begin =	lowerText.indexOf(lowerKey);
            if(begin >= 0){
                // An empty key would match at index 0 with length zero; this check avoids adding a
                // zero-width span.
                if(lowerKey.length() > 0){
                    // The span uses a fixed ARGB colour. With SPAN_EXCLUSIVE_INCLUSIVE, text later
                    // inserted at the span's end takes the colour, but text inserted at its start
                    // does not.
                    style.setSpan(new ForegroundColorSpan(0xffe81919), begin, begin + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        return style;
    }

    /**
     * Each non-null key is searched separately in the same lowercased text and coloured at its
     * first occurrence. Null entries are skipped, and repeated keys produce overlapping spans of
     * the same colour.
     */
    private Spannable getAccentSpannable(String text,List<String> keyList){
        if(text == null){
            text = "";
        }
        String lowerText = text.toLowerCase();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (String str : keyList){
            if(str != null){
                String lowerStr = str.toLowerCase();
                int begin =	lowerText.indexOf(lowerStr);
                if(begin >= 0){
                    // Empty strings in the list are skipped for the same reason as in the
                    // single-key overload: they would only produce zero-width spans at index 0.
                    if(lowerStr.length() > 0){
                        style.setSpan(new ForegroundColorSpan(0xffe81919), begin, begin + str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        return style;
    }
}
