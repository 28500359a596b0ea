-- Sample law DB served by LawContentServer (data/law.db is built from this file:
-- python3 -c "import sqlite3; sqlite3.connect('data/law.db').executescript(open('law.sql').read())").
CREATE TABLE laws (id TEXT, code TEXT, name TEXT);
CREATE TABLE entries (id TEXT, level TEXT, law_id TEXT, chapter_id TEXT, parent_id TEXT,
    title TEXT, menu_type TEXT, child_flag TEXT, content_url TEXT);
INSERT INTO laws VALUES ('1', 'GT', 'Luật Giao thông đường bộ'), ('2', 'DD', 'Luật Đất đai'),
    ('3', 'LD', 'Bộ luật Lao động'), ('4', 'DS', 'Bộ luật Dân sự'), ('5', 'HS', 'Bộ luật Hình sự'),
    ('6', 'HN', 'Luật Hôn nhân và gia đình'), ('7', 'DN', 'Luật Doanh nghiệp');
INSERT INTO entries VALUES
    ('1', 'chapter', '1', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/1/chuong1.txt'),
    ('2', 'chapter', '1', '2', '', 'Chương II. Quy tắc đi đường', '-1', '1', ''),
    ('3', 'chapter', '1', '3', '', 'Chương III. Xử phạt', '1', '1', ''),
    ('21', 'menu0', '1', '2', '', 'Mục 1. Làn đường', '0', '0', 'luat/1/muc2_1.txt'),
    ('22', 'menu0', '1', '2', '', 'Mục 2. Tốc độ', '0', '1', ''),
    ('221', 'menu0_1', '1', '2', '22', 'Điều 1. Tốc độ trong khu dân cư', '0', '0', 'luat/1/dieu2_2_1.txt'),
    ('31', 'menu1', '1', '3', '', 'Mục 1. Mức phạt chung', '0', '0', 'luat/1/muc3_1.txt'),
    ('32', 'menu1', '1', '3', '', 'Mục 2. Xe máy', '0', '1', ''),
    ('321', 'menu2', '1', '3', '32', 'Điều 1. Không đội mũ bảo hiểm', '0', '0', 'luat/1/dieu3_2_1.txt'),
    ('1', 'chapter', '2', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt'),
    ('1', 'chapter', '3', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt'),
    ('1', 'chapter', '4', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt'),
    ('1', 'chapter', '5', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt'),
    ('1', 'chapter', '6', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt'),
    ('1', 'chapter', '7', '1', '', 'Chương I. Quy định chung', '0', '0', 'luat/chung.txt');
