/*
 * Gathers member details page by page into a MemberModel created with the presenter. The save
 * methods copy values from the view into the model, and the load methods copy them back, so a page
 * can show what was entered earlier.
 */
package com.selrorix.galtenex.ui.mvp.presenter;

import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.mvp.model.IMemberModel;
import com.selrorix.galtenex.ui.mvp.view.member.IMemberCreateAllView;

public class MemberCreatePresenter {

    private IMemberCreateAllView iView;

    private IMemberModel memberModel;

    public MemberCreatePresenter(IMemberCreateAllView iVew){
        this.iView = iVew;
        memberModel = new MemberModel();
    }

    @SuppressWarnings("unused")
    public IMemberModel getMemberModel() {
        return memberModel;
    }

    public void saveBirthdayAndAgeForMoment(){
        // Age and birthday come from the same page, so they are saved and later restored together.
        memberModel.setMemberAge(iView.getAge());
        memberModel.setMemberBirthday(iView.getBirthday());
    }

    public void saveSexForMoment(){
        memberModel.setMemberSex(iView.getSex());
    }

    public void saveNickNameForMoment(){
        memberModel.setMemberName(iView.getNickName());
    }

    public void loadBirthdayPage(){
        iView.setAge(memberModel.getMemberAge());
        iView.setBirthday(memberModel.getMemberBirthday());
    }

    public void loadSexPage(){
        iView.setSex(memberModel.getMemberSex());
    }

    public void loadNamePage(){
        iView.setNickName(memberModel.getMemberName());
    }
}
