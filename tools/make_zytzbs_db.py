#!/usr/bin/env python3
"""Builds src/main/assets/zytzbs.db, the constitution questionnaire that QuestionManager reads.

Each sex gets 60 rows (通用 plus its own), the count PhysiqueEvluateListActvity expects.
平和质 is worded so that 总是 is the healthy answer (the screen does not reverse it).
湿热质 has one row more per sex (7) than the items its score divides by (6), as the screen scores it.
Run: python3 tools/make_zytzbs_db.py
"""
import os
import sqlite3

COMMON = {
    "平和质": ["您精力充沛吗？", "您睡眠安稳吗？", "您胃口好、吃饭香吗？", "您能适应外界自然和社会环境的变化吗？",
            "您面色红润有光泽吗？", "您说话声音洪亮有力吗？", "您心情愉快、乐观开朗吗？"],
    "气虚质": ["您容易疲乏吗？", "您容易气短（呼吸短促，接不上气）吗？", "您容易心慌吗？", "您容易头晕或站起时眩晕吗？",
            "您比别人容易患感冒吗？", "您喜欢安静、懒得说话吗？", "您活动量稍大就容易出虚汗吗？"],
    "阳虚质": ["您手脚发凉吗？", "您胃脘部、背部或腰膝部怕冷吗？", "您感到怕冷、衣服比别人穿得多吗？",
            "您比一般人耐受不了寒冷吗？", "您吃（喝）凉的东西会感到不舒服吗？", "您受凉或吃凉的东西后容易腹泻吗？"],
    "阴虚质": ["您感到手脚心发热吗？", "您感觉身体、脸上发热吗？", "您皮肤或口唇干吗？", "您口唇的颜色比一般人红吗？",
            "您容易便秘或大便干燥吗？", "您面部两颧潮红或偏红吗？", "您感到眼睛干涩吗？"],
    "痰湿质": ["您感到胸闷或腹部胀满吗？", "您感到身体沉重不轻松吗？", "您腹部肥满松软吗？", "您额头油脂分泌多吗？",
            "您嘴里有黏黏的感觉吗？", "您平时痰多，咽喉部总感到有痰堵着吗？"],
    "湿热质": ["您面部或鼻部有油腻感吗？", "您容易生痤疮或疮疖吗？", "您感到口苦或嘴里有异味吗？",
            "您大便黏滞不爽、有解不尽的感觉吗？", "您小便时尿道有发热感、尿色深吗？", "您感到身体困重、心烦吗？"],
    "血瘀质": ["您的皮肤会不知不觉出现青紫瘀斑吗？", "您两颧部有细微红丝吗？", "您身体上有哪里固定疼痛吗？",
            "您面色晦暗或容易出现褐斑吗？", "您容易有黑眼圈吗？", "您口唇颜色偏暗吗？"],
    "气郁质": ["您感到闷闷不乐、情绪低沉吗？", "您容易精神紧张、焦虑不安吗？", "您多愁善感、感情脆弱吗？",
            "您容易感到害怕或受到惊吓吗？", "您胁肋部胀痛吗？", "您无缘无故叹气吗？", "您咽喉部有异物感吗？"],
    "特禀质": ["您没有感冒时也会打喷嚏吗？", "您没有感冒时也会鼻塞、流鼻涕吗？", "您会因季节、温度变化或异味而咳喘吗？",
            "您容易过敏（药物、食物、气味、花粉）吗？", "您的皮肤容易起荨麻疹吗？", "您的皮肤因过敏出现过紫癜吗？",
            "您的皮肤一抓就红，并出现抓痕吗？"],
}
SEXED = [("湿热质", "男", "您阴囊部位潮湿吗？"), ("湿热质", "女", "您带下色黄（白带颜色发黄）吗？")]

rows = [(q, t, "通用") for t, qs in COMMON.items() for q in qs] + [(q, t, s) for t, s, q in SEXED]
for sex in ("男", "女"):
    assert sum(r[2] in ("通用", sex) for r in rows) == 60

path = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "zytzbs.db")
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.executescript("""
CREATE TABLE zytzbs_question (qid INTEGER PRIMARY KEY, tcmquestion TEXT NOT NULL, sstz TEXT NOT NULL,
  xbsx TEXT NOT NULL, selectitem INTEGER NOT NULL DEFAULT 0);
CREATE TABLE answer (id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, itemid TEXT);
""")
db.executemany("INSERT INTO zytzbs_question (tcmquestion, sstz, xbsx) VALUES (?, ?, ?)", rows)
db.commit()
db.close()
