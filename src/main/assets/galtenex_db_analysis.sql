-- The analysis database that InitTaskCopyDatabase copies to the app's files folder and DataAnalysisDao reads.
-- Build: sqlite3 galtenex_db_analysis.db < galtenex_db_analysis.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE analysis_base (item INTEGER PRIMARY KEY, chs_name TEXT);
INSERT INTO analysis_base VALUES (1,'白细胞'),(2,'亚硝酸盐'),(3,'尿胆原'),(4,'蛋白质'),(5,'酸碱度'),(6,'潜血'),
 (7,'比重'),(8,'酮体'),(9,'胆红素'),(10,'葡萄糖'),(11,'维生素C');
CREATE TABLE value_describe (item INTEGER, v_min INTEGER, v_max INTEGER, describe TEXT, is_normal INTEGER);
INSERT INTO value_describe VALUES (1,0,0,'阴性',1),(1,1,10,'阳性',0),(2,0,0,'阴性',1),(2,1,10,'阳性',0),
 (3,0,1,'正常',1),(3,2,10,'偏高',0),(4,0,0,'阴性',1),(4,1,10,'阳性',0),(5,0,3,'正常',1),(5,4,10,'偏碱',0),
 (6,0,0,'阴性',1),(6,1,10,'阳性',0),(7,0,4,'正常',1),(7,5,10,'偏高',0),(8,0,0,'阴性',1),(8,1,10,'阳性',0),
 (9,0,0,'阴性',1),(9,1,10,'阳性',0),(10,0,0,'阴性',1),(10,1,10,'阳性',0),(11,0,1,'正常',1),(11,2,10,'偏高',0);
CREATE TABLE item_analysis_info (id INTEGER PRIMARY KEY, item INTEGER, v_min INTEGER, name TEXT, normal_range TEXT,
 clinical_significance TEXT, attention TEXT, abnormal_range TEXT, v_max INTEGER, content TEXT, symptom TEXT);
INSERT INTO item_analysis_info VALUES
 (1,1,1,'白细胞','阴性','尿路感染时升高','多饮水，勿憋尿','+，++，+++',10,'提示尿路感染','尿频尿急'),
 (2,2,1,'亚硝酸盐','阴性','细菌感染时阳性','注意个人卫生','+',10,'提示细菌感染','尿痛'),
 (3,3,2,'尿胆原','正常','肝胆疾病时升高','少饮酒','+，++，+++',10,'提示肝功能异常','乏力'),
 (4,4,1,'蛋白质','阴性','肾脏疾病时阳性','低盐饮食','±，+，++，+++',10,'提示肾功能异常','水肿'),
 (5,5,4,'酸碱度','5.0-7.0','反映饮食与代谢','均衡饮食','7.5，8.0，8.5',10,'尿液偏碱','无'),
 (6,6,1,'潜血','阴性','泌尿系统出血时阳性','复查','±，+，++，+++',10,'提示泌尿系统出血','血尿'),
 (7,7,5,'比重','1.005-1.030','反映肾脏浓缩能力','适量饮水','1.030以上',10,'饮水不足','口渴'),
 (8,8,1,'酮体','阴性','饥饿或糖尿病时阳性','规律进食','±，+，++，+++',10,'提示脂肪代谢增加','恶心'),
 (9,9,1,'胆红素','阴性','肝胆疾病时阳性','复查肝功能','+，++，+++',10,'提示肝胆异常','黄疸'),
 (10,10,1,'葡萄糖','阴性','血糖过高时阳性','控制糖分摄入','±，+，++，+++',10,'提示血糖偏高','多饮多尿'),
 (11,11,2,'维生素C','正常','影响其他项结果','停服维生素C后复测','+，++',10,'维生素C偏高','无');
CREATE TABLE illness_list (id INTEGER PRIMARY KEY, illness_name TEXT, illness_type INTEGER);
INSERT INTO illness_list VALUES (1,'糖尿病',1),(2,'肾病',1),(3,'肝病',1),(4,'尿路感染',2),(5,'妊娠',2),(6,'饮食',2);
CREATE TABLE analysis_item_advice (type INTEGER, item_id INTEGER, advice_content TEXT);
INSERT INTO analysis_item_advice VALUES (1,1,'多饮水，及时就医检查尿常规'),(1,4,'低盐低脂饮食，复查尿蛋白'),(1,10,'控制糖分摄入，检测血糖');
CREATE TABLE trend_analysis_info (illness_id INTEGER PRIMARY KEY, diet TEXT, sports TEXT, habits TEXT, medicine_influence TEXT, normal TEXT, illness_name TEXT);
INSERT INTO trend_analysis_info VALUES
 (1,'少糖少油','每天步行30分钟','规律作息','部分药物影响血糖','血糖风险低，继续保持','糖尿病'),
 (2,'低盐饮食','适量运动','多饮水','部分药物损伤肾脏','肾脏风险低，继续保持','肾病'),
 (3,'少饮酒','适量运动','避免熬夜','部分药物损伤肝脏','肝脏风险低，继续保持','肝病'),
 (4,'多饮水','适量运动','勿憋尿','抗生素遵医嘱','尿路风险低，继续保持','尿路感染'),
 (5,'均衡营养','散步','定期产检','孕期慎用药物','状态良好','妊娠'),
 (6,'均衡饮食','适量运动','规律三餐','无','饮食结构良好','饮食');
CREATE TABLE drug_class_info (class_id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO drug_class_info VALUES (1,'降糖药'),(2,'降压药'),(3,'抗生素');
CREATE TABLE drug_info (drug_id INTEGER PRIMARY KEY, name TEXT, class_id INTEGER);
INSERT INTO drug_info VALUES (1,'二甲双胍',1),(2,'格列美脲',1),(3,'硝苯地平',2),(4,'氨氯地平',2),(5,'阿莫西林',3),(6,'头孢克肟',3);
CREATE TABLE drug_unit_info (unit_name TEXT);
INSERT INTO drug_unit_info VALUES ('片'),('粒'),('毫克'),('毫升'),('袋');
