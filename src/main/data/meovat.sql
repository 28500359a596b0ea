-- Handbook tips for data/meovat.pak, packed by build/pak.py at build time.
-- Short texts of our own. cat_id is the category tapped in HandbookActivity (0-8); rows of a
-- category come grouped by their section (sub_category_title). Columns are read by position.
CREATE TABLE HandbookTable (_id INTEGER PRIMARY KEY, cat_id INTEGER, sub_category_title TEXT, sub_category_sumary TEXT, content TEXT);
INSERT INTO HandbookTable VALUES (1, 0, 'Rau củ', 'Giữ rau tươi lâu', 'Bọc rau trong giấy khô rồi cho vào hộp kín.
Không rửa rau trước khi cất tủ lạnh.');
INSERT INTO HandbookTable VALUES (2, 0, 'Rau củ', 'Bóc tỏi nhanh', 'Ngâm tỏi trong nước ấm vài phút, vỏ sẽ tróc dễ.');
INSERT INTO HandbookTable VALUES (3, 0, 'Thịt cá', 'Khử mùi tanh của cá', 'Xát cá với muối và chanh, rửa lại bằng nước lạnh.');
INSERT INTO HandbookTable VALUES (4, 1, 'Giấc ngủ', 'Ngủ ngon hơn', 'Tắt đèn sớm, uống một cốc sữa ấm trước khi ngủ.');
INSERT INTO HandbookTable VALUES (5, 1, 'Ăn uống', 'Uống đủ nước', 'Mỗi ngày nên uống khoảng tám cốc nước, chia đều trong ngày.');
INSERT INTO HandbookTable VALUES (6, 2, 'Da mặt', 'Đắp mặt nạ dưa chuột', 'Thái dưa chuột mỏng, đắp lên mặt mười lăm phút.');
INSERT INTO HandbookTable VALUES (7, 3, 'Phòng khách', 'Lau kính sạch bóng', 'Pha giấm với nước, lau kính bằng giấy báo.');
INSERT INTO HandbookTable VALUES (8, 4, 'Quần áo', 'Tẩy vết mực', 'Thấm cồn lên vết mực rồi giặt lại bằng xà phòng.');
INSERT INTO HandbookTable VALUES (9, 5, 'Em bé', 'Dỗ bé ngủ', 'Hát ru nhẹ nhàng và giữ phòng yên tĩnh.');
INSERT INTO HandbookTable VALUES (10, 6, 'Điện nước', 'Tiết kiệm điện', 'Rút phích cắm các thiết bị khi không dùng.');
INSERT INTO HandbookTable VALUES (11, 7, 'Tủ lạnh', 'Khử mùi tủ lạnh', 'Đặt một bát than hoạt tính hoặc bã cà phê trong tủ.');
INSERT INTO HandbookTable VALUES (12, 8, 'Cây trong nhà', 'Tưới cây đúng cách', 'Tưới vào sáng sớm, tránh để nước đọng dưới chậu.');
