/*
 * Singleton facade over DataAnalysisDao for item, illness, trend advice and medicine lookups. Most
 * methods pass straight through to the DAO. The rest turn id strings or id lists into name lists
 * or display text. itemIdToText output ends with "、", and getAbnormalItem splits such text back
 * into an array.
 */
package com.selrorix.galtenex.manager;

import android.text.TextUtils;

import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.model.MedicineClassModel;
import com.selrorix.galtenex.model.MedicineNameModel;
import com.selrorix.galtenex.model.SingleDataModel;
import com.selrorix.galtenex.model.TrendAdviseModel;
import com.selrorix.galtenex.persistence.database.DataAnalysisDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataAnalysisManager {
	private DataAnalysisDao dataAnalysisDao;
	
	/**
	 * volatile makes the double-checked locking below publish a fully built instance to other
	 * threads.
	 */
	private static volatile DataAnalysisManager instance;
	
	private DataAnalysisManager() {
		// The DAO is created once with the singleton and shared by every method.
		dataAnalysisDao = new DataAnalysisDao();
	}
	
	public static DataAnalysisManager getInstance(){
		
		if(null == instance ){
			synchronized (DataAnalysisManager.class){
				if(null == instance ){
					instance = new DataAnalysisManager();
				}
			}
		}
		
		return instance;
	}

	
	
	
	/**
	 * 根据id查找名称
	 * @param itemId
	 * @return
	 */
	public String getItemName(int itemId){
		return dataAnalysisDao.findItemNameById(itemId);
	}
	
	/**
	 * 根据id集合返回名称集合
	 * @param itemIds
	 * @return
	 */
	public List<String> getItemNames(String itemIds){
		// Gives one name per parsed id, in the same order; duplicate ids give duplicate names.
		List<Integer> ids = CommonUtils.stringToListInteger(itemIds);
		List<String> names = new ArrayList<String>();
		for(int id:ids){
			names.add(dataAnalysisDao.findItemNameById(id));
		}
		return names;
	}
	
	/**
	 * 根据itemText查找症状
	 * @param itemText
	 * @return
	 */
	public String getSymptom(String itemText){
		return dataAnalysisDao.findSymptom(itemText);
	}
	
	/**
	 * 获得不正常项的名称，最多两项
	 * @param itemIds
	 * @return
	 */
	public List<String> getItemAbnormals(String itemIds){
		List<Integer> ids = CommonUtils.stringToListInteger(itemIds);
		List<String> abnormals = new ArrayList<String>();
		for(int i=0,size=ids.size();i<size;i++){
			// Stops after two lookups, so three parsed ids yield only the first two names, and
			// fewer ids yield fewer names.
			if(i==2)
				break;
			abnormals.add(dataAnalysisDao.findItemNameById(ids.get(i)));
		}
		return abnormals;
	}
	
	
	/**
	 * 将结果项转换为一个文本字段，以、拼接
	 * @param itemId
	 * @return
	 */
	public String itemText(String itemId){
		String stringText = null;
		// Null or empty input returns null rather than an empty string. The separator goes only
		// between names, so names a, b, c give "a、b、c".
		if(!TextUtils.isEmpty(itemId)){
			List<Integer> items = CommonUtils.stringToListInteger(itemId);
			StringBuilder sb = new StringBuilder();
			for(int i =0;i<items.size();i++){
				sb.append(dataAnalysisDao.findItemNameById(items.get(i)));
				if(i<items.size()-1){
					sb.append("、");
				}
			}
			stringText = sb.toString();
		}
		return stringText;
	}
	
	/**
	 * 将结果项转换为一个文本字段，每项后接、
	 * @param itemId
	 * @return
	 */
	public String itemIdToText(String itemId){
		String stringText = null;
		if(!TextUtils.isEmpty(itemId)){
			List<Integer> items = CommonUtils.stringToListInteger(itemId);
			StringBuilder sb = new StringBuilder();
			for(int i =0;i<items.size();i++){
				sb.append(dataAnalysisDao.findItemNameById(items.get(i)));
				// Unlike itemText, every name is followed by the separator, so names a, b, c give
				// "a、b、c、".
				sb.append("、");
			}
			stringText = sb.toString();
		}
		return stringText;
	}
	
	/**
	 * 将疾病列表转换为带序号的文本，每项一行
	 * @param illness
	 * @return
	 */
	public String illnessToText(String illness){
		String illnessText = null;
		if(!TextUtils.isEmpty(illness)){
			
			List<String> illnessText1 = CommonUtils.stingToList(illness);
			StringBuilder sb = new StringBuilder();
			
			for(int i=0;i<illnessText1.size();i++){
				// Numbering starts at 1 and every line ends with a newline, so entries x and y
				// give "1. x\n2. y\n".
				sb.append((i+1)+". "+illnessText1.get(i)+"\n");
			}	
			illnessText = sb.toString();
		}
		return illnessText;
	}
	
	/**
	 * 将以、为间隔的异常项，存为String[]
	 * @param abnormalItem
	 * @return
	 */
	public String[] getAbnormalItem(String abnormalItem){
		String[] abnormalItemText = null;
		if(!TextUtils.isEmpty(abnormalItem)){
			// String.split drops trailing empty strings, so "a、b、" from itemIdToText gives ["a",
			// "b"]; null or empty input returns null.
			abnormalItemText = abnormalItem.split("、");
			
		}
		return abnormalItemText;
	}
	
	
	/**
	 * 根据id和values查找结果的描述
	 * @param result
	 * @param itemId
	 * @return
	 */
	public String getDescriotion(int result,int itemId){
		// The DAO takes itemId first, while this method takes result first.
		return dataAnalysisDao.findDataDescription(itemId, result);
	}
	
	/**
	 * 根据itemid和values查找数值是否偏离适宜范围
	 * @param result
	 * @param itemId
	 * @return
	 */
	public int isNormal(int itemId,int result){
		
		// The argument order here is itemId then result, the reverse of getDescriotion.
		return dataAnalysisDao.findIsNormal(itemId, result);
		
	}
	
	public SingleDataModel getSingleDataModel(int itemId){
		return dataAnalysisDao.findSingleDetailById(itemId);
	}
	
	/**
	 * 根据id集合查找疾病的名字
	 * @param illnessIds
	 * @return
	 */
	public List<String> getIllnessNames(List<Integer> illnessIds){
		List<String> illness = new ArrayList<String>();
		for(int i=0;i<illnessIds.size();i++){
			String illName = dataAnalysisDao.findIllnessName(illnessIds.get(i));
			// Null or empty names are skipped, so the result can be shorter than the id list.
			if(!TextUtils.isEmpty(illName)){
				illness.add(illName);
			}
		}
		return illness;
	}
	
	/**
	 * 根据疾病返回趋势
	 * @param illnessId
	 * @return
	 */
	public List<TrendAdviseModel> getTrendAdviseText(int illnessId){
		return dataAnalysisDao.findTrendAdvises(illnessId);
	}
	
	/**
	 * 判断一个字符串是否是数字
	 * @param text
	 * @return
	 */
	private boolean isNumeric(String text){
		// The * quantifier lets the empty string match, so "" counts as numeric; null text throws
		// from matcher.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(text);
		if(!isNum.matches()){
			return false;
		}
		return true;
	}
	
	/**
	 * 当正常时给用户查看
	 * @param illnessType
	 * @return
	 */
	public String getAdviseWhenHealth(int illnessType) {
		return dataAnalysisDao.findTrendAdviseWhenHealth(illnessType);
	}
	
	/**
	 * 根据illnessType获得疾病的名字
	 * @param illnessType
	 * @return
	 */
	public String getIllnessName(int illnessType){
		return dataAnalysisDao.findTrendIllnessName(illnessType);
	}
	
	/**
	 * 得到所有的药物类别
	 * @return
	 */
	public List<MedicineClassModel> getAllMedicineClass(){
		return dataAnalysisDao.findAllDrugClass();
	}
	
	/**
	 * 获得某个类别的所有的药物
	 * @param id
	 * @return
	 */
	public List<MedicineNameModel> getAllMedicineNameByClassId(int id){
		return dataAnalysisDao.findAllDrugByClassId(id);
	}
	
	/**
	 * 根据输入的名字查找药物
	 * @param inputName
	 * @return
	 */
	public List<MedicineNameModel> getSomeMedicineByName(String inputName){
		return dataAnalysisDao.findSomeDrugByName(inputName);
	}
	
	public ArrayList<String> getAllDrugUnits(){
		return dataAnalysisDao.findAllDrugUnits();
	}
	
}
