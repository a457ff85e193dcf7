/*
 * Defines the screen names used as page identifiers for statistics, one String constant per
 * screen. Values are UpperCamelCase and each ends in "Page", unlike the snake_case event keys, and
 * all 32 values are distinct. As compile-time constants their text is inlined into every reader,
 * so changing a value requires rebuilding each class that uses it.
 */
package com.selrorix.galtenex.lib.statistics;

public class StatisticsPageInfo {

    /**
     * Values are compared as exact text, so spelling and case here define the identifier.
     */
    public final static String HOME_PAGE = "HomePage";
    public final static String DEEP_ANALYSIS_PAGE = "DeepAnalysisPage";
    public final static String DOCTOR_MESSAGE_PAGE = "DoctorMessagePage";
    public final static String MEDICINE_CHOOSE_PAGE = "MedicineChoosePage";
    public final static String DOCTOR_LIST_PAGE = "DoctorListPage";
    public final static String MEDICINE_ADD_PAGE = "MedicineAddPage";
    public final static String SPLASH_PAGE = "SplashPage";
    public final static String LABORATORY_SHEET_PAGE = "LaboratorySheetPage";
    public final static String ILLNESS_LIST_PAGE = "IllnessListPage";
    public final static String TEST_PAGER_LIST_PAGE = "TestPagerListPage";
    public final static String  MEDICINE_CLASS_PAGE = "MedicineClassPage";
	public final static String HISTORY_PAGE = "HistoryPage";
	public final static String MEDICINE_REMIND_PAGE = "MedicineRemindPage";
	public final static String ME_PAGE = "MePage";
	public final static String SETTING_PAGE = "SettingPage";
	public final static String SMART_LINK_PAGE = "SmartLinkPage";
	public final static String NOTICE_PAGE = "NoticePage";
	public final static String QR_PAGE ="QrPage";
	/**
	 * The field name lacks the _PAGE suffix, but its value still ends in Page like the rest.
	 */
	public final static String DEEP_ANALYSIS_QUESTION = "DeepAnalysisQuestionPage";
	public final static String CHOOSE_BINDDEVICE_PAGE ="ChooseBindDevicePage";
	public final static String RISK_TREND_PAGE ="RiskTrendPage";
	public final static String REGISTER_PAGE = "RegisterPage";
	public final static String SETTING_HELP_PAGE = "SettingHelpPage";
	public final static String SINGLE_ANALYSIS_PAGE  = "SingleAnalysisPage";
	public final static String DATA_DETAIL_PAGE = "DataDetailPage";
	public final static String SETTING_MEMBERS_PAGE ="SettingMembersPage";
	public final static String SETTING_MEMBER_INFO_PAGE = "SettingMemberInfoPage";
	public final static String SETTING_ADVICE_FEEDBACK_PAGE = "SettingAdviceFeedbackPage";
	public final static String SETTING_STATEMENT_PAGE = "SettingStatementPage";
	public final static String FOOD_SUGGEST_PAGE = "FoodSuggestPage";
	public final static String FIND_PASSWORD_PAGE = "FindPasswordPage";
	public final static String ARTICAL_PAGE = "ArticalPage";
}
