/*
 * Holds one member's profile (name, sex, birthday, height, weight, age, ids, permission and
 * avatar) and turns third-party login replies into such profiles. The avatar is kept in two linked
 * fields: memberHeadId picks a built-in picture and portraitUrl a custom one. The setters keep
 * these in step, since a non-empty URL forces HEAD_CUSTOM and any other head id clears the URL.
 * The three static parse methods build a model from WeChat, QQ or Weibo JSON, map each source's
 * sex code to the local one, and store the result through the member preferences before returning
 * it.
 */
package com.selrorix.galtenex.model;

import android.net.Uri;
import android.text.TextUtils;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.application.GaltenexApplication;
import com.selrorix.galtenex.ui.mvp.model.IMemberModel;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberModel implements Serializable, IMemberModel
{

	private static final long serialVersionUID = -3812321079211015350L;

	/**
	 * Local sex codes; each third-party sex setter below maps its own format onto 0, 1 or -1.
	 */
	public static final int SEX_FEMALE = 0;

	public static final int SEX_MALE   = 1;

	public static final int SEX_UNKNOW = -1;

	/**
	 * Built-in head ids 0 to 6 each map to a drawable in getMemberHeadPhoto; HEAD_CUSTOM (7) has
	 * no drawable of its own and is paired with a non-empty portraitUrl.
	 */
	public static final int HEAD_UNKNOW     = 0;
	public static final int HEAD_OLD_MAN    = 1;
	public static final int HEAD_OLD_WOMAN  = 2;
	public static final int HEAD_MAN        = 3;
	public static final int HEAD_WOMAN      = 4;
	public static final int HEAD_BOY        = 5;
	public static final int HEAD_GIRL       = 6;
	public static final int HEAD_CUSTOM     = 7;

	/**
	 * Values for allowTag; a new model starts at INIT_ALLOW until a caller sets NOT_ALLOW or
	 * ALLOW.
	 */
	public static final int INIT_ALLOW    = -1;

	public static final int NOT_ALLOW    = 0;

	public static final int ALLOW        = 1;

	private String memberName;

	private int accountId;

	private String memberBirthday;

	/**
	 * Stays -1 until a setter or one of the sex-mapping methods assigns a code.
	 */
	private int memberSex = SEX_UNKNOW;

	private int memberHeadId = HEAD_UNKNOW;

	private int memberHeight;

	private int memberWeight;

	/**
	 * Static, so one logger is shared by all instances and is not part of the serialized state.
	 */
	private static ILogger log = LoggerFactory.getLogger(MemberModel.class);

	private int memberId;

	private int createAccountId;

	private int permission;

	private boolean memberTag;

	/**
	 * Changing this through setChangeMemberHead also wipes portraitUrl, whatever value is passed.
	 */
	private boolean isChangeMemberHead = false;

	/**
	 * 原来的头像地址
	 */
	private transient Uri portraitUri;

	/**
	 * 更新后的头像地址
	 */
	private String portraitUrl;

	/**
	 * 是否为获取结果后的会员信息
	 */
	private int isFinishTest = 0;

	private long time;

	private int allowTag = INIT_ALLOW;

	private int memberAge;

	public MemberModel()
	{
		memberHeadId = HEAD_UNKNOW;
	}

	public int getCreateAccountId()
	{
		return createAccountId;
	}

	public void setCreateAccountId(int createAccountId)
	{
		this.createAccountId = createAccountId;
	}

	public int getAccountId()
	{
		return accountId;
	}

	public void setAccountId(int accountId)
	{
		this.accountId = accountId;
	}

	public int getMemberId()
	{
		return memberId;
	}

	public void setMemberId(int memberId)
	{
		this.memberId = memberId;
	}

	@Override
	public String getMemberName()
	{
		return memberName;
	}

	@Override
	public void setMemberName(String memberName)
	{
		this.memberName = memberName;
	}

	@Override
	public void setMemberWeight(int memberWeight)
	{
		this.memberWeight = memberWeight;
	}

	@Override
	public int getMemberWeight()
	{
		return memberWeight;
	}

	@Override
	public void setMemberHeight(int memberHeight)
	{
		this.memberHeight = memberHeight;
	}

	@Override
	public int getMemberHeight()
	{
		return memberHeight;
	}

	@Override
	public int getMemberSex()
	{
		return memberSex;
	}

	@Override
	public void setMemberSex(int memberSex)
	{
		this.memberSex = memberSex;
	}

	@Override
	public int getMemberAge()
	{
		return memberAge;
	}

	@Override
	public void setMemberAge(int memberAge)
	{
		this.memberAge = memberAge;
	}

	public boolean isMemberTag()
	{
		return memberTag;
	}

	public void setMemberTag(boolean memberTag)
	{
		this.memberTag = memberTag;
	}

	@Override
	public int getMemberHeadId()
	{
		return memberHeadId;
	}

	@Override
	public void setMemberHeadId(int memberHeadId)
	{
		// Any id other than HEAD_CUSTOM drops the custom URL, so a built-in picture never keeps an
		// old link; passing HEAD_CUSTOM leaves the URL as it is.
		if (HEAD_CUSTOM != memberHeadId)
		{
			this.portraitUrl = null;
		}
		this.memberHeadId = memberHeadId;
	}

	public int getPermission()
	{
		return permission;
	}

	public void setPermission(int permission)
	{
		this.permission = permission;
	}

	public Uri getPortraitUri()
	{
		return portraitUri;
	}

	public void setPortraitUri(Uri portraitUri)
	{
		this.portraitUri = portraitUri;
	}

	public int getAllowTag()
	{
		return allowTag;
	}

	public void setAllowTag(int allowTag)
	{
		this.allowTag = allowTag;
	}

	@Override
	public String getPortraitUrl()
	{
		return portraitUrl;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	@Override
	public void setMemberBirthday(String memberBirthday)
	{
		this.memberBirthday = memberBirthday;
	}

	@Override
	public String getMemberBirthday()
	{
		return memberBirthday;
	}

	public void setUserSexFromWechat(int gender)
	{
		// Maps the WeChat gender code: 2 becomes 0 (female), 1 becomes 1 (male), and anything
		// else, such as 0, becomes -1.
		if (gender == 2)
			memberSex = 0;
		else if (gender == 1)
			memberSex = 1;
		else
			memberSex = -1;
	}

	public void setUserSex(final String gender)
	{
		// Compares against the localized male and female strings from the app resources, so the
		// text must match the current language exactly; a null or unmatched value gives -1. The
		// application context must already exist.
		if (GaltenexApplication.getContext().getResources().getString(R.string.sex_male).equals(gender))
		{
			memberSex = 1;
		} else if (GaltenexApplication.getContext().getResources().getString(R.string.sex_female).equals(gender))
		{
			memberSex = 0;
		} else
		{
			memberSex = -1;
		}
	}

	public void setUserSexWeibo(String sex)
	{
		// Weibo sends "m" or "f"; any other value, including the empty default from the Weibo
		// parser, gives -1.
		if ("m".equals(sex))
		{
			memberSex = 1;
		} else if ("f".equals(sex))
		{
			memberSex = 0;
		} else
		{
			memberSex = -1;
		}
	}

	@Override
	public void setPortraitUrl(String portraitUrl)
	{
		// A null or empty URL is ignored and leaves both fields untouched; a non-empty one also
		// switches the head id to HEAD_CUSTOM.
		if (!TextUtils.isEmpty(portraitUrl))
		{
			this.portraitUrl = portraitUrl;
			memberHeadId = HEAD_CUSTOM;
		}
	}

	public void setPortraitToDefault()
	{
		// Only the URL is cleared; memberHeadId keeps its current value, which may still be
		// HEAD_CUSTOM.
		this.portraitUrl = null;
	}

	/**
	 * 根据头像ID来获取会员的头像
	 * 
	 * @param headId
	 *            头像ID
	 * @return int 头像资源
	 */
	public static int getMemberHeadPhoto(int headId)
	{
		// Starts at the unknown picture, so HEAD_CUSTOM and any id outside 0 to 7, such as 9,
		// return it.
		int headResourse = R.drawable.img_head_unknow;
		switch (headId)
		{
		case HEAD_UNKNOW:
			headResourse = R.drawable.img_head_unknow;
			break;
		case HEAD_OLD_MAN:
			headResourse = R.drawable.img_head_man_old;
			break;
		case HEAD_OLD_WOMAN:
			headResourse = R.drawable.img_head_woman_old;
			break;
		case HEAD_MAN:
			headResourse = R.drawable.img_head_man;
			break;
		case HEAD_WOMAN:
			headResourse = R.drawable.img_head_woman;
			break;
		case HEAD_BOY:
			headResourse = R.drawable.img_head_boy;
			break;
		case HEAD_GIRL:
			headResourse = R.drawable.img_head_girl;
			break;
		case HEAD_CUSTOM:
			break;
		}
		return headResourse;
	}

	/**
	 * 将微信登录后返回的用户信息解析并保存到基本信息SF中
	 */
	public static MemberModel parseWXUserInfoJson(String response)
	{
		MemberModel memberModel = new MemberModel();
		try
		{
			// getString and getInt throw when "nickname" or "sex" is absent or of the wrong type;
			// the catch then returns the model filled so far, without storing it.
			JSONObject responseJson = new JSONObject(response);
			memberModel.setMemberName(responseJson.getString("nickname")); // 用户名称

			int sex = responseJson.getInt("sex");
			memberModel.setUserSexFromWechat(sex); // 微信的sex字段值需要转换
			// optString gives an empty string for an absent key, which takes the HEAD_UNKNOW
			// branch.
			String headUrl = responseJson.optString("headimgurl"); // 头像
			if (!TextUtils.isEmpty(headUrl))
			{
				memberModel.setPortraitUrl(headUrl);
				// setPortraitUrl has already set HEAD_CUSTOM, and setting HEAD_CUSTOM again keeps
				// the URL.
				memberModel.setMemberHeadId(MemberModel.HEAD_CUSTOM);
			} else
			{
				memberModel.setMemberHeadId(MemberModel.HEAD_UNKNOW);
			}
			memberModel.setMemberTag(true);

			// Reached only when every field parsed, so only fully parsed models are written to the
			// member preferences.
			PreferencesFactory.getInstance().getMemberPreferences().put(memberModel);
			log.debug("WX-----memberModel:{}", memberModel);
		} catch (JSONException e)
		{
			log.error(e);
		}
		return memberModel;
	}

	public static MemberModel parseQQUserInfoJson(JSONObject userInfo)
	{
		log.debug("userInfo:{}", userInfo.toString());

		MemberModel thirdMember = new MemberModel();

		try
		{
			thirdMember.setMemberName(userInfo.optString("nickname"));
			// An absent "gender" throws here; the name is already set, but the model is returned
			// without being saved.
			thirdMember.setUserSex(userInfo.getString("gender"));
			if (userInfo.has("figureurl"))
			{
				// getString throws if "figureurl_qq_2" is absent, which lands in the catch and
				// skips saving.
				thirdMember.setPortraitUrl(userInfo.getString("figureurl_qq_2"));
				thirdMember.setMemberHeadId(HEAD_CUSTOM);
			} else
			{
				thirdMember.setMemberHeadId(HEAD_UNKNOW);
			}
			thirdMember.setMemberTag(true);

			PreferencesFactory.getInstance().getMemberPreferences().put(thirdMember);
		} catch (JSONException e)
		{
			log.error(e);
		}
		return thirdMember;
	}

	public static MemberModel parseWeiBoUserInfoJson(String userJson)
	{
		MemberModel thirdMember = new MemberModel();
		try
		{
			// A null or empty string skips parsing and saving and returns a blank model with
			// unknown sex and head.
			if (!TextUtils.isEmpty(userJson))
			{
				JSONObject jsonObject = new JSONObject(userJson);
				log.debug("userInfo:{}", jsonObject.toString());
				thirdMember.setMemberName(jsonObject.optString("screen_name", ""));
				// The empty default is ignored by setPortraitUrl, so an absent image leaves the
				// head at HEAD_UNKNOW.
				thirdMember.setPortraitUrl(jsonObject.optString("profile_image_url", ""));
				thirdMember.setUserSexWeibo(jsonObject.optString("gender", ""));
				thirdMember.setMemberTag(true);

				PreferencesFactory.getInstance().getMemberPreferences().put(thirdMember);
			}
		} catch (JSONException e)
		{
			// On a parse error the stack trace is printed rather than logged, and the partly
			// filled model is returned unsaved.
			e.printStackTrace();
		}
		return thirdMember;
	}

	public static boolean isEqual(MemberModel member, MemberModel changeMember)
	{
		// False when member is null; otherwise compares name, sex, birthday, URL, member id, head
		// id, weight and height, with TextUtils.equals treating two nulls as equal. Account ids,
		// age, permission and flags are not compared.
		return null != member
				&& TextUtils.equals(member.getMemberName(), changeMember.getMemberName())
				&& member.getMemberSex() == changeMember.getMemberSex()
				&& TextUtils.equals(member.getMemberBirthday(), changeMember.getMemberBirthday())
				&& TextUtils.equals(member.getPortraitUrl(), changeMember.getPortraitUrl())
				&& member.getMemberId() == changeMember.getMemberId()
				&& member.getMemberHeadId() == changeMember.getMemberHeadId()
				&& member.getMemberWeight() == changeMember.getMemberWeight()
				&& member.getMemberHeight() == changeMember.getMemberHeight();
	}

	public void cloneMember(MemberModel changeMember)
	{
		// Copies this member's editable fields into changeMember; its age, permission, tags and
		// portraitUri are left as they were.
		changeMember.setMemberId(this.memberId);
		changeMember.setMemberName(this.memberName);
		changeMember.setMemberSex(this.memberSex);
		changeMember.setMemberBirthday(this.memberBirthday);
		changeMember.setAccountId(this.accountId);
		changeMember.setCreateAccountId(this.createAccountId);
		// The head id is copied before the URL because setMemberHeadId may clear the URL and
		// setPortraitUrl then refills it. Example: head 7 with a URL copies both; head 3 with a
		// null URL clears changeMember's URL, and the null is then ignored.
		changeMember.setMemberHeadId(this.memberHeadId);
		changeMember.setPortraitUrl(this.portraitUrl);
		changeMember.setMemberHeight(this.memberHeight);
		changeMember.setMemberWeight(this.memberWeight);
	}

	public boolean isChangeMemberHead()
	{
		return isChangeMemberHead;
	}

	public void setChangeMemberHead(boolean isChangeMemberHead)
	{
		this.isChangeMemberHead = isChangeMemberHead;
		// The URL is cleared on every call, true or false, while memberHeadId is left unchanged.
		this.portraitUrl = null;
	}

	private static float getDecimalBloodNumber(float ad)
	{
		float maxWBC;
		BigDecimal b = new BigDecimal(ad);
		maxWBC = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		return maxWBC;
	}

}
