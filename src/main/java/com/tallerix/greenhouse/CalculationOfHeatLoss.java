/*
 * Estimates the heat loss of one BuildTable row and a heating power from it, keeping running
 * totals for walls, windows, roof, floor and air in public fields. calculation() zeroes the
 * totals, opens the database and, for each room, sums type 1 walls through calcWalls, then adds
 * air, roof and floor losses. The helpers read the shared cursorBuild and db, so they only work
 * while calculation() holds them open. powerRadiator() must run afterwards, since it only combines
 * the totals.
 */
package com.tallerix.greenhouse;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Arrays;

public class CalculationOfHeatLoss {

	private final String TAG = "myLogs";
	private DB db;
	private Context context;
	private Cursor cursorBuild;
	/**
	 * The constructor stores the given temp negated, so temp 25 gives tempOut -25 and a difference
	 * from tempIn of 45.
	 */
	private int tempIn = 20;
	private int tempOut;
	private int id;
	public float Q_power = 0;
	public float Q_wall = 0;
	public float Q_window = 0;
	public float Q_roof = 0;
	public float Q_ground = 0;
	public float roofHeight=2;
	public float Q_air =0;
	public float square = 0;	

	public CalculationOfHeatLoss(int id, int temp, float roofHeight,
			Context context) {
		this.id = id;
		tempOut = -temp;
		this.context = context;
		this.roofHeight = roofHeight;
	}

	public void calculation() {
		// Zeroing first makes a repeated call replace the previous results instead of adding to
		// them.
		Q_power = 0;
		Q_wall = 0;
		Q_window = 0;
		Q_roof = 0;
		Q_ground = 0;
		Q_air =0;
		square = 0;

		Log.d(TAG, " id = " + id + " temp=" + tempOut);

		db = new DB(context);
		// createDataBase copies the bundled database when it is missing, so it must come before
		// open.
		db.createDataBase();
		db.open();

		// Подключаемся к базе с постройками
		cursorBuild = db.getColumn("BuildTable", null, "_id = " + id, null,
				null);
		// The building is one row selected by _id; columns are named per room and wall, such as
		// r2_w3_Type.
		cursorBuild.moveToFirst();
		int room;

		// Проход по всем помещениям в постройке, по всем стенам КАЖДОГО

		for (room = 1; room <= cursorBuild.getInt(cursorBuild
				.getColumnIndex("f_RoomCount")); room++) {
			// Проход по стенам каждого помещения
			for (int wall = 1; wall < 5; wall++) {

				// Основные стены (значение 1)
				if (cursorBuild.getInt(cursorBuild
						.getColumnIndex("r" + room + "_w" + wall + "_Type")) == 1) {
					// Считаем теплопотери
					Q_wall = Q_wall + calcWalls(room, wall);

				}
			}
			// Each of these recomputes the room's floor area through areaRoom.
			calcAir(room);
			calcRoofAndGround(room);
		}
		cursorBuild.close();
		db.close();

	}

	public float calcWalls(int room, int wall) {
		float k = factor(room, wall);
		// Wall loss is the temperature difference times the coefficient from factor times the net
		// area.
		return (tempIn - tempOut) * k * calcAreaWall(room, wall);
	}

	public float calcAreaWall(int room, int wall) {
		int countWindow = cursorBuild.getInt(cursorBuild
				.getColumnIndex("r" + room + "_w" + wall + "_WindowCount"));
		float square = 0;
		float length = cursorBuild.getFloat(cursorBuild.getColumnIndex("r"
				+ room + "_w" + wall + "_Length"));
		// Length 5 with roofHeight 2 gives a gross area of 10.
		square = length * roofHeight;

		if (countWindow != 0) {
			// Each window removes one window area of the wall's type, so two windows of 1.8 leave
			// 6.4; squareWindows also adds their loss to Q_window.
			square = square - countWindow * squareWindows(countWindow, room,wall);
		}

		Log.d(TAG, " calcArea " + square);

		return square;
	}

	/**
	 * Follows the wall's WindowType row to its WindowGOST, WindowGlass and WindowBoard rows and
	 * returns one window's area from the Square column.
	 */
	public float squareWindows(int countWindow, int room, int wall) {
		float square = 0;
		int windowType = cursorBuild.getInt(cursorBuild
				.getColumnIndex("r" + room + "_w" + wall + "_WindowType"));

		Cursor cursor_window_type = db.getColumn("WindowType", null, "_id = "
				+ windowType, null, null);
		cursor_window_type.moveToFirst();

		// Далее вытаскиваем данные из WindowType
		int windowGost = cursor_window_type.getInt(cursor_window_type
				.getColumnIndex("WindowGOST"));
		int windowBoard = cursor_window_type.getInt(cursor_window_type
				.getColumnIndex("WindowBoard"));
		int windowGlass = cursor_window_type.getInt(cursor_window_type
				.getColumnIndex("WindowGlass"));
		float boardSquare = cursor_window_type.getFloat(cursor_window_type
				.getColumnIndex("BoardSquare"));
		float glassPerimetr = cursor_window_type.getFloat(cursor_window_type
				.getColumnIndex("GlassPerimetr"));

		// Далее вытаскиваем данные из WindowGOST
		Cursor cursor_window_gost = db.getColumn("WindowGOST", null, "_id = "
				+ windowGost, null, null);
		cursor_window_gost.moveToFirst();
		float height = cursor_window_gost.getFloat(cursor_window_gost
				.getColumnIndex("Height"));
		float width = cursor_window_gost.getFloat(cursor_window_gost
				.getColumnIndex("Width"));
		int type = cursor_window_gost.getInt(cursor_window_gost
				.getColumnIndex("Type"));
		square = cursor_window_gost.getFloat(cursor_window_gost
				.getColumnIndex("Square"));

		// Далее вытаскиваем данные из WindowGlass
		Cursor cursor_window_glass = db.getColumn("WindowGlass", null, "_id = "
				+ windowGlass, null, null);
		cursor_window_glass.moveToFirst();
		float glassParametr = cursor_window_glass.getFloat(cursor_window_glass
				.getColumnIndex("GlassParametr"));

		// Далее вытаскиваем данные из WindowBoard
		Cursor cursor_window_board = db.getColumn("WindowBoard", null, "_id = "
				+ windowBoard, null, null);
		cursor_window_board.moveToFirst();
		float boardParametr = cursor_window_board
				.getFloat(cursor_window_board.getColumnIndex("BoardParametr"));
		float opticHeight = cursor_window_board
				.getFloat(cursor_window_board.getColumnIndex("OpticHeight"));
		float psi;
		// Board id 9 has no edge term; every other board uses 0.07.
		if (windowBoard == 9) {
			psi = 0;
		} else {
			psi = 0.07f;
		}

		// Вычисляем площадь стекла
		float glassSquare = 0;
		// Glass area is the size less opticHeight on each side; types 2 and 3 subtract two or four
		// strips of height times opticHeight, and other types leave 0. Width 1.2, height 1.5,
		// opticHeight 0.05, type 1 gives 1.54.
		if (type == 1) {
			glassSquare = (width - 2 * opticHeight)
					* (height - 2 * opticHeight);
		} else if (type == 2) {
			glassSquare = (width - 2 * opticHeight)
					* (height - 2 * opticHeight) - 2 * height * opticHeight;
		} else if (type == 3) {
			glassSquare = (width - 2 * opticHeight)
					* (height - 2 * opticHeight) - 4 * height * opticHeight;
		}

		// Приведённый коэффициент теплопередачи окна
		float factorWindow = (glassParametr * glassSquare + boardParametr
				* boardSquare + glassPerimetr * psi)
				/ square;
		// Multiplying factorWindow by square undoes its division, and the loss for all countWindow
		// windows is added.
		Q_window = Q_window + countWindow
				* ((tempIn - tempOut) * square * factorWindow);

		cursor_window_gost.close();
		cursor_window_type.close();
		cursor_window_board.close();
		cursor_window_glass.close();

		return square;
	}

	public float factor(int room, int wall) {
		int pattern = cursorBuild.getInt(cursorBuild.getColumnIndex("r" + room
				+ "_w" + wall + "_Pattern"));

		// The inverse of total resistance, the layer sum plus two fixed terms; a layer sum of 0.5
		// gives 1 / 0.6584 ≈ 1.519.
		return 1 / (0.11494253f + covers(pattern) + 0.04347826f);
	}

	/**
	 * Вычисляет суммарную теплопроводность слоев
	 * 
	 * @param pattern
	 *            узор стены
	 * @return возвращает сумму
	 */
	public float covers(int pattern) {
		float covers = 0f;

		// Вытаскиваем данные из WallType
		Cursor cursor_wall_type = db.getColumn("WallType", null, "_id = "
				+ pattern, null, null);
		cursor_wall_type.moveToFirst();

		// Each column but _id holds a WallMaterials id; 0 means no layer.
		for (String cn : cursor_wall_type.getColumnNames()) {

			if (!cn.equals("_id")) {
				if (cursor_wall_type.getInt(cursor_wall_type
						.getColumnIndex(cn)) != 0) {
					covers += cover(cursor_wall_type.getInt(cursor_wall_type
							.getColumnIndex(cn)));
				}
			}

		}
		cursor_wall_type.close();
		return covers;
	}

	public float cover(int i) {
		float divider;
		// Вытаскиваем данные из WallMaterials
		Cursor cursor_material = db.getColumn("WallMaterials", null, "_id = "
				+ i, null, null);
		cursor_material.moveToFirst();

		// Width over Factor, for example 0.2 / 0.5 = 0.4.
		divider = (cursor_material.getFloat(cursor_material
				.getColumnIndex("Width")) / cursor_material
				.getFloat(cursor_material.getColumnIndex("Factor")));
		cursor_material.close();
		return divider;
	}

	/**
	 * Lengths keep their fractions. Walls 1 and 3, and walls 2 and 4, face each other. For example,
	 * lengths 6, 4, 5, 3 give A = 6 (wall 1) and B = max(4, 3) = 4, so the area is 24. This also
	 * overwrites the field square.
	 */
	public float areaRoom(int room) {
		// Вытаскиваем данные из BuildTable
		float[] length = new float[4];
		int maxL_id = 0;
		float A = 0, B = 0;

		// Заполняем массив с длинами
		for (int wall = 0; wall < 4; wall++) {
			length[wall] = cursorBuild.getFloat(cursorBuild
					.getColumnIndex("r" + room + "_w" + (wall + 1) + "_Length"));

		}

		// Копия передаваемого массива
		float[] lengthA = length.clone();
		// Сортировка массива
		Arrays.sort(lengthA);
		// Самое длинное плечо
		A = lengthA[3];
		// Ищем его номер первого массива
		for (int i = 0; i < 4; i++) {
			// A comes from these same values, so exact comparison finds it; on ties the last index
			// wins.
			if (A == length[i]) {
				maxL_id = i;
			}
		}
		// найдем значение второго плеча
		if (maxL_id == 0 || maxL_id == 2) {

			if (length[1] > length[3]) {
				B = length[1];
			} else
				B = length[3];
		}
		if (maxL_id == 1 || maxL_id == 3) {
			if (length[0] > length[2]) {
				B = length[0];
			} else
				B = length[2];
		}

		square = A * B;

		return square;
	}

	public void calcRoofAndGround(int room) {

		float k;
		float area = areaRoom(room);

		// коэфициенты на крышу и пол
		int roofType = cursorBuild.getInt(cursorBuild.getColumnIndex("r" + room
				+ "_RoofType"));
		
		int groundType = cursorBuild.getInt(cursorBuild.getColumnIndex("r" + room
				+ "_GroundType"));

		// Roof and floor type ids go straight to cover as single WallMaterials rows, and both use
		// a fixed difference of tempIn - 17, which is 3.
		k = 1 / (cover(roofType) + 0.11494253f + 0.04347826f);
		Q_roof = Q_roof + (tempIn - 17) * area * k; // потеплоть крыш

		k = 1 / (cover(groundType) + 0.11494253f + 0.04347826f);
		Q_ground = Q_ground + (tempIn - 17) * area * k; // потеплоть полов

	}

	public void calcAir(int room) {
		float area = areaRoom(room);
		double temp0;
		double Ct0;

		temp0 = 0.28;
		Ct0 = 1;
		// Area 24 with a difference of 45 adds 0.28 * 24 * 3 * 1.1 * 45 ≈ 997.9.
		Q_air = (float) (Q_air + temp0 * area * 3 * 1.1 * Ct0 * (tempIn - tempOut)); // потеплоть

	}

	public void powerRadiator() {
		// Totals of 1000 give Q_power 1200.
		Q_power = 1.2f * (Q_wall + Q_window + Q_roof + Q_ground + Q_air);
	}
}
