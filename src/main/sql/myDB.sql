-- Данные приложения: исходник базы assets/myDB.db (собирается задачей <sql> при сборке).
-- Все ссылки между таблицами - по _id. Ноль в ссылке на слой стены означает «слоя нет».

-- Народные названия серий
CREATE TABLE PeopleName (
 _id INTEGER PRIMARY KEY,
 h_PeopleName TEXT,
 h_Text TEXT
);
INSERT INTO PeopleName VALUES (1, 'Хрущёвка', 'Четырёх- и пятиэтажные кирпичные и панельные дома 1958-1970 годов без лифта. Маленькие кухни (5-6 м²), низкие потолки 2,5 м, совмещённый санузел.');
INSERT INTO PeopleName VALUES (2, 'Брежневка', 'Девяти- и двенадцатиэтажные панельные и кирпичные дома 1965-1985 годов. Есть лифт и мусоропровод, кухни 7-9 м², санузел обычно раздельный.');
INSERT INTO PeopleName VALUES (3, 'Сталинка', 'Капитальные кирпичные дома 1930-1950-х годов, чаще всего по индивидуальным проектам. Толстые стены, потолки 3-3,5 м, просторные комнаты и кухни.');
INSERT INTO PeopleName VALUES (4, 'Панелька 90-х', 'Многоэтажные панельные дома серий П-44, КОПЭ и им подобных, строившиеся с конца 1970-х. Трёхслойные наружные панели с утеплителем, лифты, лоджии.');
INSERT INTO PeopleName VALUES (5, 'Новостройка', 'Дома 2000-х годов: улучшенные панельные серии и монолит. Стены с толстым слоем утеплителя, стеклопакеты, большие кухни и лоджии.');

-- Серии домов. hFloor - этажность (её же несут теги кнопок этажей), hBalcony: 0 нет, 1 балкон, 2 лоджия,
-- hRoomNMin/MaxSquare - общая площадь N-комнатных квартир, м² (0 - таких квартир нет),
-- это наименьшая и наибольшая f_AllArea N-комнатных планов серии в BuildTable; hRoofHeight - высота потолка, см
CREATE TABLE Series (
 _id INTEGER PRIMARY KEY,
 hSeries TEXT,
 hPeopleName INTEGER,
 hFloor INTEGER,
 hLift INTEGER,
 hBalcony INTEGER,
 hRoom1MinSquare INTEGER,
 hRoom1MaxSquare INTEGER,
 hRoom2MinSquare INTEGER,
 hRoom2MaxSquare INTEGER,
 hRoom3MinSquare INTEGER,
 hRoom3MaxSquare INTEGER,
 hBuildYearStart INTEGER,
 hBuildYearEnd INTEGER,
 hRoofHeight INTEGER,
 hDeveloper TEXT,
 hTechFloor INTEGER,
 hTrash INTEGER,
 hFlatOnFloor INTEGER,
 hGas INTEGER,
 hKitcheSquare REAL,
 hHoll REAL,
 hBuildWidth REAL
);
INSERT INTO Series VALUES (1, '1-447', 1, 5, 0, 1, 31, 31, 44.6, 44.6, 0, 0, 1958, 1967, 250, 'Гипровысшшкола', 1, 0, 4, 1, 5.5, 3.0, 11.0);
INSERT INTO Series VALUES (2, '1-464', 1, 5, 0, 1, 0, 0, 44, 44, 57.5, 57.5, 1958, 1970, 250, 'Гипростройиндустрия', 0, 0, 4, 1, 6.0, 2.6, 11.4);
INSERT INTO Series VALUES (3, 'Инд. проект', 3, 8, 1, 1, 0, 0, 58, 58, 82.5, 82.5, 1937, 1957, 310, 'Моспроект', 1, 0, 3, 1, 9.5, 7.0, 14.5);
INSERT INTO Series VALUES (4, 'II-18', 2, 12, 1, 0, 32, 32, 41.5, 41.5, 0, 0, 1958, 1976, 250, 'МНИИТЭП', 1, 1, 4, 1, 5.8, 3.2, 18.0);
INSERT INTO Series VALUES (5, 'II-49', 2, 9, 1, 1, 0, 0, 48, 48, 62.5, 62.5, 1965, 1985, 264, 'МНИИТЭП', 1, 1, 4, 1, 7.0, 4.2, 12.0);
INSERT INTO Series VALUES (6, 'П-44', 4, 17, 1, 2, 38, 38, 0, 0, 76, 76, 1979, 2001, 270, 'МНИИТЭП', 1, 1, 4, 0, 8.6, 7.0, 14.8);
INSERT INTO Series VALUES (7, 'П-44Т', 5, 25, 1, 2, 0, 0, 58, 58, 79.5, 79.5, 1997, 2014, 270, 'МНИИТЭП', 1, 1, 4, 0, 10.0, 8.5, 16.0);
INSERT INTO Series VALUES (8, 'КОПЭ', 4, 22, 1, 2, 38, 38, 57.5, 57.5, 0, 0, 1982, 2010, 270, 'МНИИТЭП', 1, 1, 8, 0, 8.0, 7.0, 17.4);

-- Материалы: толщина Width, м, и теплопроводность Factor, Вт/(м·К). Полы и потолки - конструкция целиком.
-- _id 0 не занимать: ноль в WallType и BuildTable значит «нет слоя».
CREATE TABLE WallMaterials (
 _id INTEGER PRIMARY KEY,
 Name TEXT,
 Width REAL,
 Factor REAL
);
INSERT INTO WallMaterials VALUES (1, 'Керамзитобетонная панель 350 мм', 0.35, 0.52);
INSERT INTO WallMaterials VALUES (2, 'Кирпич силикатный 510 мм', 0.51, 0.87);
INSERT INTO WallMaterials VALUES (3, 'Кирпич керамический 640 мм', 0.64, 0.81);
INSERT INTO WallMaterials VALUES (4, 'Кирпич керамический 120 мм', 0.12, 0.56);
INSERT INTO WallMaterials VALUES (5, 'Железобетон 80 мм', 0.08, 2.04);
INSERT INTO WallMaterials VALUES (6, 'Железобетон 140 мм', 0.14, 2.04);
INSERT INTO WallMaterials VALUES (7, 'Железобетон 180 мм', 0.18, 2.04);
INSERT INTO WallMaterials VALUES (8, 'Керамзитобетонная панель 300 мм', 0.3, 0.47);
INSERT INTO WallMaterials VALUES (9, 'Пенобетон D600 300 мм', 0.3, 0.2);
INSERT INTO WallMaterials VALUES (10, 'Пенополистирол 100 мм', 0.1, 0.041);
INSERT INTO WallMaterials VALUES (11, 'Пенополистирол 150 мм', 0.15, 0.041);
INSERT INTO WallMaterials VALUES (12, 'Минеральная вата 100 мм', 0.1, 0.045);
INSERT INTO WallMaterials VALUES (13, 'Минеральная вата 150 мм', 0.15, 0.045);
INSERT INTO WallMaterials VALUES (14, 'Штукатурка цементно-песчаная 20 мм', 0.02, 0.93);
INSERT INTO WallMaterials VALUES (15, 'Штукатурка известковая 30 мм', 0.03, 0.81);
INSERT INTO WallMaterials VALUES (16, 'Гипсокартон 12,5 мм', 0.0125, 0.21);
INSERT INTO WallMaterials VALUES (17, 'Фасадная тонкослойная штукатурка 8 мм', 0.008, 0.76);
INSERT INTO WallMaterials VALUES (18, 'Перегородка гипсобетонная 80 мм', 0.08, 0.35);
INSERT INTO WallMaterials VALUES (19, 'Шпатлёвка гипсовая 3 мм', 0.003, 0.35);
INSERT INTO WallMaterials VALUES (20, 'Пол: линолеум по ж/б плите', 0.26, 0.95);
INSERT INTO WallMaterials VALUES (21, 'Пол: паркет по ж/б плите', 0.26, 0.8);
INSERT INTO WallMaterials VALUES (22, 'Пол: доски по деревянным балкам', 0.4, 0.3);
INSERT INTO WallMaterials VALUES (23, 'Потолок: ж/б плита перекрытия 220 мм', 0.22, 1.4);
INSERT INTO WallMaterials VALUES (24, 'Потолок: деревянное перекрытие с засыпкой', 0.4, 0.3);
INSERT INTO WallMaterials VALUES (25, 'Пол: ламинат по стяжке и ж/б плите', 0.29, 1.1);

-- Стены: слои снаружи внутрь. Порядок столбцов после _id менять нельзя (редактор пишет по позиции).
-- Наружные слои прижаты к стене (сначала w_Cover1o), внутренние тоже (сначала w_Cover1i).
-- _id 0 - стена новой квартиры по умолчанию.
CREATE TABLE WallType (
 _id INTEGER PRIMARY KEY,
 w_Cover3o INTEGER,
 w_Cover2o INTEGER,
 w_Cover1o INTEGER,
 w_Wall INTEGER,
 w_Cover1i INTEGER,
 w_Cover2i INTEGER,
 w_Cover3i INTEGER
);
-- 0: кирпич 510 мм со штукатуркой (новая квартира)
INSERT INTO WallType VALUES (0, 0, 0, 0, 2, 14, 0, 0);
-- 1: кирпичная наружная стена 1-447, II-18
INSERT INTO WallType VALUES (1, 0, 0, 0, 2, 14, 0, 0);
-- 2: однослойная керамзитобетонная панель 1-464
INSERT INTO WallType VALUES (2, 0, 0, 0, 1, 19, 0, 0);
-- 3: кирпичная стена сталинки 640 мм
INSERT INTO WallType VALUES (3, 0, 0, 0, 3, 15, 0, 0);
-- 4: керамзитобетонная панель II-49
INSERT INTO WallType VALUES (4, 0, 0, 0, 8, 19, 0, 0);
-- 5: трёхслойная панель П-44
INSERT INTO WallType VALUES (5, 0, 5, 10, 6, 19, 0, 0);
-- 6: трёхслойная панель П-44Т
INSERT INTO WallType VALUES (6, 0, 5, 11, 7, 19, 0, 0);
-- 7: трёхслойная панель КОПЭ с минватой
INSERT INTO WallType VALUES (7, 0, 5, 12, 6, 19, 0, 0);
-- 8: межкомнатная гипсобетонная перегородка
INSERT INTO WallType VALUES (8, 0, 0, 0, 18, 19, 0, 0);
-- 9: кирпичная перегородка сталинки
INSERT INTO WallType VALUES (9, 0, 0, 15, 4, 15, 0, 0);
-- 10: внутренняя ж/б стена панельного дома
INSERT INTO WallType VALUES (10, 0, 0, 0, 6, 19, 0, 0);

-- Типоразмеры окон: Type по высоте, как у редактора (до 1,2 м - 1, от 1,2 до 1,8 м - 2, выше 1,8 м - 3),
-- Height и Width, м, Square = Height * Width, м². _id 0 - окно новой квартиры.
CREATE TABLE WindowGOST (
 _id INTEGER PRIMARY KEY,
 Type INTEGER,
 Height REAL,
 Width REAL,
 Square REAL
);
INSERT INTO WindowGOST VALUES (0, 2, 1.46, 1.47, 2.1462);
INSERT INTO WindowGOST VALUES (1, 1, 1.16, 0.87, 1.0092);
INSERT INTO WindowGOST VALUES (2, 2, 1.46, 1.17, 1.7082);
INSERT INTO WindowGOST VALUES (3, 2, 1.46, 1.47, 2.1462);
INSERT INTO WindowGOST VALUES (4, 2, 1.46, 2.07, 3.0222);
INSERT INTO WindowGOST VALUES (5, 2, 1.76, 1.47, 2.5872);
INSERT INTO WindowGOST VALUES (6, 3, 2.06, 1.47, 3.0282);

-- Остекление: CountOfGlass - число стёкол, GlassParametr - коэффициент теплопередачи, Вт/(м²·К)
CREATE TABLE WindowGlass (
 _id INTEGER PRIMARY KEY,
 Type TEXT,
 CountOfGlass INTEGER,
 GlassParametr REAL
);
INSERT INTO WindowGlass VALUES (1, 'Одинарное стекло 4 мм', 1, 5.8);
INSERT INTO WindowGlass VALUES (2, 'Двойное остекление в раздельных створках', 2, 2.9);
INSERT INTO WindowGlass VALUES (3, 'Однокамерный стеклопакет 4-16-4', 2, 2.8);
INSERT INTO WindowGlass VALUES (4, 'Однокамерный энергосберегающий 4-16Ar-4И', 2, 1.3);
INSERT INTO WindowGlass VALUES (5, 'Двухкамерный стеклопакет 4-10-4-10-4', 3, 2.0);
INSERT INTO WindowGlass VALUES (6, 'Двухкамерный энергосберегающий 4-12-4-12-4И', 3, 1.1);

-- Рамы: OpticHeight - ширина рамы по видимому контуру, м, BoardParametr - теплопередача рамы, Вт/(м²·К).
-- Редактор ищет раму в списке, упорядоченном по Name, по позиции = _id, поэтому _id идут с 0 подряд
-- в алфавитном порядке названий. _id 9 - старый раздельный переплёт без дистанционной рамки:
-- расчёт не добавляет для него краевых потерь по периметру стекла.
CREATE TABLE WindowBoard (
 _id INTEGER PRIMARY KEY,
 Name TEXT,
 Material TEXT,
 OpticHeight REAL,
 BoardParametr REAL
);
INSERT INTO WindowBoard VALUES (0, 'Алюминий без терморазрыва', 'алюминий', 0.06, 5.9);
INSERT INTO WindowBoard VALUES (1, 'Алюминий с терморазрывом', 'алюминий', 0.07, 3.2);
INSERT INTO WindowBoard VALUES (2, 'Дерево, евробрус 68 мм', 'сосна', 0.09, 1.6);
INSERT INTO WindowBoard VALUES (3, 'Дерево, евробрус 78 мм', 'лиственница', 0.1, 1.3);
INSERT INTO WindowBoard VALUES (4, 'ПВХ, 3 камеры, 58 мм', 'ПВХ', 0.11, 1.8);
INSERT INTO WindowBoard VALUES (5, 'ПВХ, 5 камер, 70 мм', 'ПВХ', 0.12, 1.3);
INSERT INTO WindowBoard VALUES (6, 'ПВХ, 6 камер, 82 мм', 'ПВХ', 0.12, 1.0);
INSERT INTO WindowBoard VALUES (7, 'Сосна, спаренный переплёт', 'сосна', 0.08, 2.0);
INSERT INTO WindowBoard VALUES (8, 'Стеклопластик, 4 камеры', 'стеклопластик', 0.1, 1.4);
INSERT INTO WindowBoard VALUES (9, 'Типовой раздельный переплёт', 'сосна', 0.1, 2.2);

-- Окна: размер, рама, остекление. BoardSquare - площадь рамы, м²: H*W - (W-(Type+1)*o)*(H-2*o),
-- GlassPerimetr - периметр остекления, м: 2*((H-2*o)+(W-(Type+1)*o)), где o - OpticHeight рамы.
-- _id 0 - окно новой квартиры.
CREATE TABLE WindowType (
 _id INTEGER PRIMARY KEY,
 WindowGOST INTEGER,
 WindowBoard INTEGER,
 WindowGlass INTEGER,
 BoardSquare REAL,
 GlassPerimetr REAL
);
-- 0: ПВХ 1460x1470, стеклопакет (новая квартира)
INSERT INTO WindowType VALUES (0, 0, 5, 3, 0.792, 4.66);
-- 1: типовое деревянное 1460x1170
INSERT INTO WindowType VALUES (1, 2, 9, 2, 0.612, 4.26);
-- 2: типовое деревянное 1460x1470
INSERT INTO WindowType VALUES (2, 3, 9, 2, 0.672, 4.86);
-- 3: типовое деревянное 1460x2070
INSERT INTO WindowType VALUES (3, 4, 9, 2, 0.792, 6.06);
-- 4: высокое деревянное окно сталинки 2060x1470
INSERT INTO WindowType VALUES (4, 6, 9, 2, 1.038, 5.86);
-- 5: ПВХ 3 камеры 1460x1470
INSERT INTO WindowType VALUES (5, 3, 4, 3, 0.7326, 4.76);
-- 6: ПВХ 5 камер 1460x1470, двухкамерный
INSERT INTO WindowType VALUES (6, 3, 5, 5, 0.792, 4.66);
-- 7: ПВХ 6 камер 1460x2070, энергосберегающее
INSERT INTO WindowType VALUES (7, 4, 6, 6, 0.936, 5.86);
-- 8: евробрус 1760x1470, энергосберегающее
INSERT INTO WindowType VALUES (8, 5, 2, 4, 0.6912, 5.56);
-- 9: малое деревянное 1160x870
INSERT INTO WindowType VALUES (9, 1, 7, 2, 0.2992, 3.42);

-- Планировки. Для комнаты r (1..3) и стены w (1..4): r{r}_w{w}_Type (0 внутренняя, 1 наружная),
-- _Length, м, _Pattern -> WallType, _WindowCount, _WindowType -> WindowType. Стены 1 и 3, 2 и 4 напротив
-- друг друга, стена 1 - фасадная. r{r}_RoofType (потолок) и r{r}_GroundType (пол) -> WallMaterials.
-- Комнаты сверх f_RoomCount заполнены нулями. _id 1 нужен редактору как образец столбцов.
CREATE TABLE BuildTable (
 _id INTEGER PRIMARY KEY,
 h_Series INTEGER,
 f_Number TEXT,
 f_RoomCount INTEGER,
 f_LiveArea REAL,
 f_AllArea REAL,
 f_PlanPict TEXT,
 r1_w1_Type INTEGER, r1_w1_Length REAL, r1_w1_Pattern INTEGER, r1_w1_WindowCount INTEGER, r1_w1_WindowType INTEGER,
 r1_w2_Type INTEGER, r1_w2_Length REAL, r1_w2_Pattern INTEGER, r1_w2_WindowCount INTEGER, r1_w2_WindowType INTEGER,
 r1_w3_Type INTEGER, r1_w3_Length REAL, r1_w3_Pattern INTEGER, r1_w3_WindowCount INTEGER, r1_w3_WindowType INTEGER,
 r1_w4_Type INTEGER, r1_w4_Length REAL, r1_w4_Pattern INTEGER, r1_w4_WindowCount INTEGER, r1_w4_WindowType INTEGER,
 r1_RoofType INTEGER, r1_GroundType INTEGER,
 r2_w1_Type INTEGER, r2_w1_Length REAL, r2_w1_Pattern INTEGER, r2_w1_WindowCount INTEGER, r2_w1_WindowType INTEGER,
 r2_w2_Type INTEGER, r2_w2_Length REAL, r2_w2_Pattern INTEGER, r2_w2_WindowCount INTEGER, r2_w2_WindowType INTEGER,
 r2_w3_Type INTEGER, r2_w3_Length REAL, r2_w3_Pattern INTEGER, r2_w3_WindowCount INTEGER, r2_w3_WindowType INTEGER,
 r2_w4_Type INTEGER, r2_w4_Length REAL, r2_w4_Pattern INTEGER, r2_w4_WindowCount INTEGER, r2_w4_WindowType INTEGER,
 r2_RoofType INTEGER, r2_GroundType INTEGER,
 r3_w1_Type INTEGER, r3_w1_Length REAL, r3_w1_Pattern INTEGER, r3_w1_WindowCount INTEGER, r3_w1_WindowType INTEGER,
 r3_w2_Type INTEGER, r3_w2_Length REAL, r3_w2_Pattern INTEGER, r3_w2_WindowCount INTEGER, r3_w2_WindowType INTEGER,
 r3_w3_Type INTEGER, r3_w3_Length REAL, r3_w3_Pattern INTEGER, r3_w3_WindowCount INTEGER, r3_w3_WindowType INTEGER,
 r3_w4_Type INTEGER, r3_w4_Length REAL, r3_w4_Pattern INTEGER, r3_w4_WindowCount INTEGER, r3_w4_WindowType INTEGER,
 r3_RoofType INTEGER, r3_GroundType INTEGER
);
-- 1-447, одна комната (3.2x5.5 м)
INSERT INTO BuildTable VALUES (1, 1, '1-447-1К', 1, 17.6, 31.0, 'plan_1447_1k',
 1, 3.2, 1, 1, 1,  0, 5.5, 8, 0, 1,  0, 3.2, 8, 0, 1,  0, 5.5, 8, 0, 1,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- 1-447, две комнаты (3.4x5.3, 2.6x4.5 м)
INSERT INTO BuildTable VALUES (2, 1, '1-447-2К', 2, 29.7, 44.6, 'plan_1447_2k',
 1, 3.4, 1, 1, 9,  0, 5.3, 8, 0, 1,  0, 3.4, 8, 0, 1,  1, 5.3, 1, 1, 9,  23, 20,
 1, 2.6, 1, 1, 1,  0, 4.5, 8, 0, 1,  0, 2.6, 8, 0, 1,  0, 4.5, 8, 0, 1,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- 1-464, две комнаты (3.2x5.6, 2.8x4.4 м)
INSERT INTO BuildTable VALUES (3, 2, '1-464-2К', 2, 30.2, 44.0, 'plan_1464_2k',
 1, 3.2, 2, 1, 2,  0, 5.6, 8, 0, 2,  0, 3.2, 8, 0, 2,  0, 5.6, 8, 0, 2,  23, 20,
 1, 2.8, 2, 1, 2,  0, 4.4, 8, 0, 2,  0, 2.8, 8, 0, 2,  0, 4.4, 8, 0, 2,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- 1-464, три комнаты (3.3x5.5, 2.6x4.2, 2.7x4.3 м)
INSERT INTO BuildTable VALUES (4, 2, '1-464-3К', 3, 40.7, 57.5, 'plan_1464_3k',
 1, 3.3, 2, 1, 2,  0, 5.5, 8, 0, 2,  0, 3.3, 8, 0, 2,  1, 5.5, 2, 0, 2,  23, 20,
 1, 2.6, 2, 1, 2,  0, 4.2, 8, 0, 2,  0, 2.6, 8, 0, 2,  0, 4.2, 8, 0, 2,  23, 20,
 1, 2.7, 2, 1, 2,  0, 4.3, 8, 0, 2,  0, 2.7, 8, 0, 2,  0, 4.3, 8, 0, 2,  23, 20);
-- Инд. проект, две комнаты (4.0x5.6, 3.4x4.8 м)
INSERT INTO BuildTable VALUES (5, 3, 'СТ-2К', 2, 38.7, 58.0, 'plan_stalin_2k',
 1, 4.0, 3, 2, 4,  0, 5.6, 9, 0, 4,  0, 4.0, 9, 0, 4,  0, 5.6, 9, 0, 4,  24, 22,
 1, 3.4, 3, 1, 4,  0, 4.8, 9, 0, 4,  0, 3.4, 9, 0, 4,  0, 4.8, 9, 0, 4,  24, 22,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- Инд. проект, три комнаты (4.2x6.0, 3.6x4.9, 3.0x4.6 м)
INSERT INTO BuildTable VALUES (6, 3, 'СТ-3К', 3, 56.6, 82.5, 'plan_stalin_3k',
 1, 4.2, 3, 2, 4,  0, 6.0, 9, 0, 4,  0, 4.2, 9, 0, 4,  1, 6.0, 3, 1, 4,  24, 22,
 1, 3.6, 3, 1, 4,  0, 4.9, 9, 0, 4,  0, 3.6, 9, 0, 4,  0, 4.9, 9, 0, 4,  24, 22,
 1, 3.0, 3, 1, 4,  0, 4.6, 9, 0, 4,  0, 3.0, 9, 0, 4,  0, 4.6, 9, 0, 4,  24, 22);
-- II-18, одна комната (3.1x5.5 м)
INSERT INTO BuildTable VALUES (7, 4, 'II-18-1К', 1, 17.1, 32.0, 'plan_ii18_1k',
 1, 3.1, 1, 1, 2,  0, 5.5, 8, 0, 2,  0, 3.1, 8, 0, 2,  0, 5.5, 8, 0, 2,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- II-18, две комнаты (3.2x5.2, 2.6x4.3 м)
INSERT INTO BuildTable VALUES (8, 4, 'II-18-2К', 2, 27.8, 41.5, 'plan_ii18_2k',
 1, 3.2, 1, 1, 2,  0, 5.2, 8, 0, 2,  0, 3.2, 8, 0, 2,  1, 5.2, 1, 0, 2,  23, 20,
 1, 2.6, 1, 1, 2,  0, 4.3, 8, 0, 2,  0, 2.6, 8, 0, 2,  0, 4.3, 8, 0, 2,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- II-49, две комнаты (3.4x5.3, 2.9x4.5 м)
INSERT INTO BuildTable VALUES (9, 5, 'II-49-2К', 2, 31.1, 48.0, 'plan_ii49_2k',
 1, 3.4, 4, 1, 3,  0, 5.3, 8, 0, 3,  0, 3.4, 8, 0, 3,  0, 5.3, 8, 0, 3,  23, 21,
 1, 2.9, 4, 1, 3,  0, 4.5, 8, 0, 3,  0, 2.9, 8, 0, 3,  0, 4.5, 8, 0, 3,  23, 21,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- II-49, три комнаты (3.4x5.6, 2.9x4.3, 2.7x4.2 м)
INSERT INTO BuildTable VALUES (10, 5, 'II-49-3К', 3, 42.9, 62.5, 'plan_ii49_3k',
 1, 3.4, 4, 1, 3,  0, 5.6, 8, 0, 3,  0, 3.4, 8, 0, 3,  0, 5.6, 8, 0, 3,  23, 21,
 1, 2.9, 4, 1, 2,  0, 4.3, 8, 0, 3,  0, 2.9, 8, 0, 3,  0, 4.3, 8, 0, 3,  23, 21,
 1, 2.7, 4, 1, 2,  0, 4.2, 8, 0, 3,  0, 2.7, 8, 0, 3,  1, 4.2, 4, 1, 2,  23, 21);
-- П-44, одна комната (3.6x5.3 м)
INSERT INTO BuildTable VALUES (11, 6, 'П-44-1К', 1, 19.1, 38.0, 'plan_p44_1k',
 1, 3.6, 5, 1, 5,  0, 5.3, 10, 0, 5,  0, 3.6, 10, 0, 5,  0, 5.3, 10, 0, 5,  23, 20,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- П-44, три комнаты (3.6x5.9, 3.2x4.4, 2.8x4.4 м)
INSERT INTO BuildTable VALUES (12, 6, 'П-44-3К', 3, 47.6, 76.0, 'plan_p44_3k',
 1, 3.6, 5, 1, 5,  0, 5.9, 10, 0, 5,  0, 3.6, 10, 0, 5,  1, 5.9, 5, 1, 5,  23, 20,
 1, 3.2, 5, 1, 5,  0, 4.4, 10, 0, 5,  0, 3.2, 10, 0, 5,  0, 4.4, 10, 0, 5,  23, 20,
 1, 2.8, 5, 1, 5,  0, 4.4, 10, 0, 5,  0, 2.8, 10, 0, 5,  0, 4.4, 10, 0, 5,  23, 20);
-- П-44Т, две комнаты (3.9x5.1, 3.3x4.6 м)
INSERT INTO BuildTable VALUES (13, 7, 'П-44Т-2К', 2, 35.1, 58.0, 'plan_p44t_2k',
 1, 3.9, 6, 1, 7,  0, 5.1, 10, 0, 6,  0, 3.9, 10, 0, 6,  0, 5.1, 10, 0, 6,  23, 25,
 1, 3.3, 6, 1, 6,  0, 4.6, 10, 0, 6,  0, 3.3, 10, 0, 6,  0, 4.6, 10, 0, 6,  23, 25,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- П-44Т, три комнаты (3.9x5.6, 3.3x4.6, 3.0x4.3 м)
INSERT INTO BuildTable VALUES (14, 7, 'П-44Т-3К', 3, 49.9, 79.5, 'plan_p44t_3k',
 1, 3.9, 6, 1, 7,  0, 5.6, 10, 0, 6,  0, 3.9, 10, 0, 6,  1, 5.6, 6, 1, 7,  23, 25,
 1, 3.3, 6, 1, 6,  0, 4.6, 10, 0, 6,  0, 3.3, 10, 0, 6,  0, 4.6, 10, 0, 6,  23, 25,
 1, 3.0, 6, 1, 6,  0, 4.3, 10, 0, 6,  0, 3.0, 10, 0, 6,  0, 4.3, 10, 0, 6,  23, 25);
-- КОПЭ, одна комната (3.5x5.6 м)
INSERT INTO BuildTable VALUES (15, 8, 'КОПЭ-1К', 1, 19.6, 38.0, 'plan_kope_1k',
 1, 3.5, 7, 1, 8,  0, 5.6, 10, 0, 8,  0, 3.5, 10, 0, 8,  0, 5.6, 10, 0, 8,  23, 25,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
-- КОПЭ, две комнаты (3.5x5.4, 3.2x4.5 м)
INSERT INTO BuildTable VALUES (16, 8, 'КОПЭ-2К', 2, 33.3, 57.5, 'plan_kope_2k',
 1, 3.5, 7, 1, 8,  0, 5.4, 10, 0, 8,  0, 3.5, 10, 0, 8,  1, 5.4, 7, 1, 8,  23, 25,
 1, 3.2, 7, 1, 8,  0, 4.5, 10, 0, 8,  0, 3.2, 10, 0, 8,  0, 4.5, 10, 0, 8,  23, 25,
 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0);
