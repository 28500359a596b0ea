-- Customs for data/phongtuc.pak, packed by build/pak.py at build time.
-- Short texts of our own. MannersActivity lists custom rows under their category;
-- ContentDetailActivity (8) shows custom_detail by the same id.
CREATE TABLE category (id INTEGER PRIMARY KEY, category_desc TEXT);
CREATE TABLE custom (id INTEGER PRIMARY KEY, category INTEGER, custom_desc TEXT);
CREATE TABLE custom_detail (id INTEGER PRIMARY KEY, custom_desc TEXT, custom_content TEXT);
INSERT INTO category VALUES (1, 'Ngày Tết');
INSERT INTO category VALUES (2, 'Cưới hỏi');
INSERT INTO custom VALUES (1, 1, 'Xông đất đầu năm');
INSERT INTO custom VALUES (2, 1, 'Lì xì mừng tuổi');
INSERT INTO custom VALUES (3, 2, 'Lễ dạm ngõ');
INSERT INTO custom_detail VALUES (1, 'Xông đất đầu năm', 'Người đầu tiên bước vào nhà sau giao thừa được tin là mang vận may cho cả năm.
Gia chủ thường nhờ người hợp tuổi đến xông đất.');
INSERT INTO custom_detail VALUES (2, 'Lì xì mừng tuổi', 'Người lớn tặng trẻ nhỏ phong bao đỏ kèm lời chúc hay ăn chóng lớn.');
INSERT INTO custom_detail VALUES (3, 'Lễ dạm ngõ', 'Nhà trai đến gặp nhà gái để hai bên chính thức biết nhau trước lễ ăn hỏi.');
