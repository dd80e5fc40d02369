/*
 * Edits one flat-plan row in BuildTable and the wall and window rows it points to, driving the
 * screen through a chain of cursor loaders. Loader 0 reads the working BuildTable row. Its
 * callback makes working copies of the current wall's WallType and WindowType rows and restarts
 * loaders 1 and 2. Those in turn start loader 3 (wall materials) and loaders 4, 5 and 6 (the
 * window's GOST row, the frame list and the glass list). Dialogs and text watchers write straight
 * to the database through db, and most dialog callbacks then restart loader 0 or one list loader
 * so the screen is rebuilt from the stored rows. The current room and wall, the working row ids,
 * the change flags and the search filter are fields that all these callbacks share, and switching
 * room or wall deletes working copies that were never changed.
 */
package com.tallerix.myflat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tallerix.greenhouse.DB;
import com.tallerix.greenhouse.MyCursorLoader;
import com.tallerix.greenhouse.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor for a flat layout: rooms, their four walls with layered materials, and one window per
 * wall. The BuildTable, WallType, WindowType and WindowGOST rows it edits come from copyRow,
 * and onDestroy deletes them unless the layout is saved.
 */
public class FragmentLayoutFlatEditor extends Fragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>{
    private Button // ------------------------------------ КНОПКИ
            butSelectWallMaterial,// выбрать материал стены
            butSelectLocationWall,// каким образом находится стена (снаружи здания или нет,)
            butMaterialFloor,// выбрать материал пола
            butMaterialCeiling,// выбрать материал потолка
            butKindGlassWindow, // сорт стекла
            butWindowBoard;// материал рамы
    /**
     * Slots 1 to 7 of but_Cover line up with the same indexes of w_Cover: 1 to 3 are the outer
     * layers from farthest to nearest the wall, 4 is the wall, and 5 to 7 are the inner layers
     * from nearest to farthest. Slots 0 and 8 are the add buttons at the outer and inner ends,
     * while w_Cover[0] and w_Cover[8] hold the ceiling and floor materials instead.
     */
    private Button[] but_Wall = new Button[4], // ------------------------------------ 4 стены
            but_Room = new Button[3],// ------------------------------------ кнопки комнат
            but_Cover = new Button[9];// ------------------------------------ 9 элементов (стены)

    private TextView textTitle7; // ------------------------------------ тайтл №  (Стены - 1)

    private EditText editTextWallLength, //длина стены
            editTextHeightWindow,// высота окна
            editTextWidthWindow,// длина окна
            editTextMaterialWall,// диалог - добавляем свой материал
            editTextMaterialWidthWall,// диалог - добавляем свой материал
            editTextMaterialFactorWall,// диалог - добавляем свой материал
            editTextNameWindow,// диалог - добавляем свой материал
            editTextMaterialWindow,// диалог - добавляем свой материал
            editTextMaterialOpticWindow,// диалог - добавляем свой материал
            editTextMaterialParametrWindow,// диалог - добавляем свой материал
            editTextHeightRoof,// диалог - высота потолка
            editTextWindowGlassName,// диалог - стекло окна
            editTextMaterialFactorWindow,// диалог - стекло окна
            editTextHowGlasses;// диалог - стекло окна

    private DB db; // ------------------------------------ база данных

    // Адаптеры
    private SimpleCursorAdapter adapterCursorWallMaterials,
            adapterCursorWindowBoard,
            adapterCursorWindowGlass;

    private Cursor cursorBuildTable,// ----------КУРСОР
            cursorWallType,// ----------КУРСОР
            cursorWindowType,// ----------КУРСОР
            cursorWallMaterials,// ----------КУРСОР
            cursorWindowGOST,// ----------КУРСОР
            cursorWindowBoard,// ----------КУРСОР
            cursorWindowGlass;// ----------КУРСОР

    /**
     * room and wall are 1-based and select the BuildTable columns, e.g. room 2 and wall 3 read
     * "r2_w3_Length". roomMax 0 means the room count has not been read yet, which makes
     * loadedDataBuildTable read f_RoomCount and hide the spare room buttons.
     */
    private int room = 1, wall = 1, // ------------------------------------ № здесь находимся
            butCoverWidth,// ------------------------------------ размер кнопки w - cover
            roomMax = 0; // ------------------------------------ кол-во комнат

    private LinearLayout linear1, // ------------------------------------ блоки интерфейса
            linear2,
            linear3,
            linear4,
            linear5;

    private Animation animation_frag1,// ------------------------------------ анимация
            animation_frag2;

    private CharSequence[] dialogWallType = {"Внутренняя(внутри здания)", "Внешняя стена(выходит на улицу)",};

    public boolean startEditor = false,
            NotMyFlat = false;

    /**
     * A value of -1 means no working row yet: loadedDataBuildTable copies WallType and WindowType
     * rows for ids still at -1, and loadedDataWindowType does the same for WindowGOST.
     * id_line_WindowBoard is different: it is a position in cursorWindowBoard, not a row id.
     */
    public int id_line_BuildTable = -1, // ------------------------------------ используемые данные
            id_line_WallType = -1,
            id_line_WindowGOST = -1,
            id_line_WindowBoard = -1,
            id_line_WindowType;
    private Activity activity;// ------------------------------------ активити

    /**
     * Every working copy created during this session is recorded here, so that onDestroy can
     * delete all of them when the plan was not saved.
     */
    private ArrayList<Integer> line_WallType = new ArrayList<>(), // ------------------------------------ удаление неиспользуемых данных в бд
            line_WindowGOST = new ArrayList<>(),
            line_WindowType = new ArrayList<>();
    /**
     * An ifChangedData flag becomes true once the current working copy has been written and linked
     * from BuildTable. changeRoom and changeWall delete any copy whose flag is still false. The
     * Edit flags let the first afterTextChanged after a load pass without writing, because that
     * call comes from the code's own setText.
     */
    private boolean ifChangedDataWall, // ------------------------------------ используемые данные были изменены
            ifChangedDataGOST,
            ifChangedDataWindowType,
            ifwait = true,// ------------------------------------ ждем пока заполнятся данные (анимция загрузки)
            EditHeight,// ------------------------------------ флаги редактирования
            EditWidth,
            EditLength,
            saveData;// ------------------------------------ данные были сохранены

    private MaterialDialog dialogWait;

    private TextView textHeightCeiling,textAreaRoom,textHowManyWindows,textAboveRoom,textUnderRoom,textOutsideWall;

    /**
     * Search text shared by the three picker dialogs and by loaders 3, 5 and 6. An empty string
     * means no filter, and every picker resets it to empty when it closes.
     */
    private String filter="";

    public static FragmentLayoutFlatEditor newInstance(int plan) {
        FragmentLayoutFlatEditor instance = new FragmentLayoutFlatEditor();
            Bundle args = new Bundle();
            instance.setArguments(args);
        return instance;
    }
    final String TAG = "myLogs";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The wait dialog stays up until loader 6 reports for the first time (see onLoadFinished),
        // so the screen is hidden while the loader chain fills it.
        dialogWait();
        // ------------------------------------ инициализация
        id_line_WallType = -1;
        id_line_WindowType = -1;
        id_line_WindowGOST = -1;
        id_line_WindowBoard = -1;
        roomMax = 0;
        saveData = false;
        EditHeight = false;
        EditWidth = false;
        EditLength = false;
        ifwait = true;
        // Removing a list from itself empties it, so the tracking of copies starts over for this
        // view.
        line_WallType.removeAll(line_WallType);
        line_WindowGOST.removeAll(line_WindowGOST);
        line_WindowType.removeAll(line_WindowType);

        View rootView = inflater.inflate(R.layout.fragment_layout_flat_editor,
                container, false);

        // One typeface is loaded from assets and set on every title, button and label that
        // follows.
        Typeface myriadProCond = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/MyriadProCond.otf");


        TextView textTitle1 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor1);
        textTitle1.setTypeface(myriadProCond);
        TextView textTitle2 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor2);
        textTitle2.setTypeface(myriadProCond);
        TextView textTitle3 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor3);
        textTitle3.setTypeface(myriadProCond);
        TextView textTitle4 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor4);
        textTitle4.setTypeface(myriadProCond);
        TextView textTitle5 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor5);
        textTitle5.setTypeface(myriadProCond);
        TextView textTitle6 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor6);
        textTitle6.setTypeface(myriadProCond);
        textTitle7 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor7);
        textTitle7.setTypeface(myriadProCond);
        TextView textTitle8 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor8);
        textTitle8.setTypeface(myriadProCond);
        TextView textTitle9 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor9);
        textTitle9.setTypeface(myriadProCond);
        TextView textTitle10 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor10);
        textTitle10.setTypeface(myriadProCond);
        TextView textTitle11 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor11);
        textTitle11.setTypeface(myriadProCond);
        TextView textTitle12 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor12);
        textTitle12.setTypeface(myriadProCond);
        TextView textTitle13 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor13);
        textTitle13.setTypeface(myriadProCond);
        TextView textTitle14 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor14);
        textTitle14.setTypeface(myriadProCond);
        TextView textTitle15 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor15);
        textTitle15.setTypeface(myriadProCond);
        TextView textTitle16 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor16);
        textTitle16.setTypeface(myriadProCond);
        TextView textTitle17 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor17);
        textTitle17.setTypeface(myriadProCond);
        TextView textTitle19 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor19);
        textTitle19.setTypeface(myriadProCond);
        TextView textTitle21 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor21);
        textTitle21.setTypeface(myriadProCond);
        TextView textTitle23 = (TextView) rootView.findViewById(R.id.textTitleFlatEditor23);
        textTitle23.setTypeface(myriadProCond);

        animation_frag1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag1);
        animation_frag2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_frag2);

        linear1 = (LinearLayout) rootView.findViewById(R.id.linearFlatEditor1);
        linear2 = (LinearLayout) rootView.findViewById(R.id.linearFlatEditor2);
        linear3 = (LinearLayout) rootView.findViewById(R.id.linearFlatEditor3);
        linear4 = (LinearLayout) rootView.findViewById(R.id.linearFlatEditor4);
        linear5 = (LinearLayout) rootView.findViewById(R.id.linearFlatEditor5);

        // Room 1 starts as the selected room, with the filled background and white text, while the
        // other two get the outlined dialog style. changeRoom swaps these two styles when the room
        // changes.
        but_Room[0] = (Button) rootView.findViewById(R.id.butRoom1);
        but_Room[0].setBackgroundResource(R.color.seek_bar);
        but_Room[0].setTextColor(getResources().getColor(R.color.white));
        but_Room[1] = (Button) rootView.findViewById(R.id.butRoom2);
        but_Room[1].setBackgroundResource(R.drawable.but_dialog);
        but_Room[1].setTextColor(getResources().getColor(R.color.seek_bar));
        but_Room[2] = (Button) rootView.findViewById(R.id.butRoom3);
        but_Room[2].setBackgroundResource(R.drawable.but_dialog);
        but_Room[2].setTextColor(getResources().getColor(R.color.seek_bar));
        for (Button aBut_Room : but_Room) {
            aBut_Room.setOnClickListener(this);
            aBut_Room.setTypeface(myriadProCond);
        }

        // Wall 1 starts with the active wall_a image. The other walls keep their own images, which
        // changeWall restores when the selection moves away from them.
        but_Wall[0] = (Button) rootView.findViewById(R.id.butWall1);
        but_Wall[0].setBackgroundResource(R.drawable.wall_a);
        but_Wall[1] = (Button) rootView.findViewById(R.id.butWall2);
        but_Wall[1].setBackgroundResource(R.drawable.wall2);
        but_Wall[2] = (Button) rootView.findViewById(R.id.butWall3);
        but_Wall[2].setBackgroundResource(R.drawable.wall3);
        but_Wall[3] = (Button) rootView.findViewById(R.id.butWall4);
        but_Wall[3].setBackgroundResource(R.drawable.wall4);
        for (Button aBut_Wall : but_Wall) {
            aBut_Wall.setOnClickListener(this);
        }

        // The array order here fixes the slot numbers that onClick passes to materialCover, so the
        // two must change together.
        but_Cover[0] = (Button) rootView.findViewById(R.id.but_Cover_out);
        but_Cover[1] = (Button) rootView.findViewById(R.id.but_w_Cover3o);
        but_Cover[2] = (Button) rootView.findViewById(R.id.but_w_Cover2o);
        but_Cover[3] = (Button) rootView.findViewById(R.id.but_w_Cover1o);
        but_Cover[4] = (Button) rootView.findViewById(R.id.but_w_Wall);
        but_Cover[5] = (Button) rootView.findViewById(R.id.but_w_Cover1i);
        but_Cover[6] = (Button) rootView.findViewById(R.id.but_w_Cover2i);
        but_Cover[7] = (Button) rootView.findViewById(R.id.but_w_Cover3i);
        but_Cover[8] = (Button) rootView.findViewById(R.id.but_Cover_inside);
        for (Button aBut_Cover : but_Cover) {
            aBut_Cover.setOnClickListener(this);
            aBut_Cover.setTypeface(myriadProCond);
        }

        textHeightCeiling = (TextView) rootView.findViewById(R.id.textHeightCeiling);
        textHeightCeiling.setTypeface(myriadProCond);
        textAreaRoom = (TextView) rootView.findViewById(R.id.textAreaRoom);
        textAreaRoom.setTypeface(myriadProCond);
        textHowManyWindows = (TextView) rootView.findViewById(R.id.textHowManyWindows);
        textHowManyWindows.setTypeface(myriadProCond);
        textAboveRoom = (TextView) rootView.findViewById(R.id.textAboveRoom);
        textAboveRoom.setTypeface(myriadProCond);
        textUnderRoom = (TextView) rootView.findViewById(R.id.textUnderRoom);
        textUnderRoom.setTypeface(myriadProCond);
        textOutsideWall = (TextView) rootView.findViewById(R.id.textOutsideWall);
        textOutsideWall.setTypeface(myriadProCond);

        editTextHeightWindow = (EditText) rootView.findViewById(R.id.editTextHeightWindow);
        editTextHeightWindow.setTypeface(myriadProCond);
        editTextHeightWindow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Height edits need the frame cursor because the frame's OpticHeight enters the
                // derived areas. EditHeight is false right after a load, so the setText done by
                // loadedDataWindowGOST does not write back to the database.
                if (EditHeight&&cursorWindowBoard!=null){
                    try {
                        // Both fields are parsed on every edit. An empty or non-numeric field
                        // throws, the catch shows the input-error toast, and nothing after the
                        // failing line is written.
                        float height = Float.parseFloat(editTextHeightWindow.getText().toString());
                        float width =Float.parseFloat(editTextWidthWindow.getText().toString());
                        float square =height*width;
                        // id_line_WindowBoard is the board's position in this cursor, which is
                        // ordered by Name. It is set in loadedDataWindowBoard.
                        cursorWindowBoard.moveToPosition(id_line_WindowBoard);
                        float OpticHeight = cursorWindowBoard.getFloat(cursorWindowBoard.getColumnIndex("OpticHeight"));
                        int type=0;

                        // The window type is picked from the height alone. For example, height 1.4
                        // falls between 1.2 and 1.8 and gives type 2, while 1.0 gives type 1 and
                        // 2.0 gives type 3.
                        if (height<1.2)type=1;
                        else if (height>1.2&&height<1.8)type=2;
                        else if (height>1.8)type=3;

                        // The frame area is the whole opening less the glass, where the glass
                        // loses 2 OpticHeight in height and (type+1) OpticHeight in width. With
                        // height 1.4, width 1.5, OpticHeight 0.1 and type 2: 2.1 - (1.5 - 0.3) *
                        // (1.4 - 0.2) = 2.1 - 1.44 = 0.66.
                        float BoardSquare =width*height - (width-(type+1)*OpticHeight)*(height - 2*OpticHeight);
                        // The glass is the opening less the frame, as in BoardSquare. With the
                        // numbers above: 2 * ((1.4 - 0.2) + (1.5 - 0.3)) = 2 * 2.4 = 4.8.
                        float GlassPerimetr =  2*((height-2*OpticHeight)+(width-(type+1)*OpticHeight));

                        // Height edits write Type, Height and Square to the working GOST row, e.g.
                        // "2", "1.4" and "2.1" for the numbers above.
                        String[] columnName1 = {"Type", "Height", "Square"};
                        String[] data1 = {"" + type, "" + height, "" + square};
                        db.updateRow("WindowGOST", columnName1, data1, id_line_WindowGOST);

                        // The wall's WindowType column is pointed at the working copy so the edit
                        // belongs to this room and wall. For room 1 and wall 2 the column is
                        // "r1_w2_WindowType".
                        db.updateRow("BuildTable",new String[] {"r" + room + "_w" + wall + "_WindowType"},
                                new String[]{"" + id_line_WindowType},id_line_BuildTable);

                        db.updateRow("WindowType",new String[] { "WindowGOST","BoardSquare","GlassPerimetr"},
                                new String[]{"" + id_line_WindowGOST,"" +BoardSquare,"" +GlassPerimetr},id_line_WindowType);

                        // Setting both flags keeps the GOST and WindowType copies when the user
                        // moves to another wall or room.
                        ifChangedDataGOST = true;
                        ifChangedDataWindowType = true;
                    }catch (Exception e){
                        Toast.makeText(getActivity(), "Ошибка ввода", Toast.LENGTH_SHORT).show();
                    }
                }
                // From here on, changes to the field count as user edits, until
                // loadedDataBuildTable clears the flag again.
                EditHeight =true;
            }

        });

        editTextWidthWindow = (EditText) rootView.findViewById(R.id.editTextWidthWindow);
        editTextWidthWindow.setTypeface(myriadProCond);
        editTextWidthWindow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Width edits also need cursorWindowGOST, because the GOST row id must already
                // exist before it is read back below.
                if (EditWidth&&cursorWindowGOST!=null&&cursorWindowBoard!=null) {
                   try {
                       float height = Float.parseFloat(editTextHeightWindow.getText().toString());
                       float width = Float.parseFloat(editTextWidthWindow.getText().toString());
                        float square = height * width;
                       // Width edits keep the stored Type of the current GOST row, read afresh
                       // because a height edit may have changed it since loader 4 ran. Only a
                       // height edit changes the type.
                       Cursor gost = db.getColumn("WindowGOST", null, "_id = ?", new String[]{"" + id_line_WindowGOST}, null);
                       gost.moveToFirst();
                       float type = gost.getInt(gost.getColumnIndex("Type"));
                       gost.close();
                       cursorWindowBoard.moveToPosition(id_line_WindowBoard);
                       float OpticHeight = cursorWindowBoard.getFloat(cursorWindowBoard.getColumnIndex("OpticHeight"));
                       // This is the same frame and glass formula as in the height watcher, but it
                       // uses the type stored in the GOST row instead of a type derived from the
                       // new height.
                       float BoardSquare = width*height - (width-(1+type)*OpticHeight)*(height - 2*OpticHeight);
                       float GlassPerimetr = 2*((height-2*OpticHeight)+(width-(type+1)*OpticHeight));
                       Log.d(TAG, "OpticHeight " + OpticHeight);
                       Log.d(TAG, "BoardSquare " + BoardSquare);
                       Log.d(TAG, "GlassPerimetr " + GlassPerimetr);


                       // Only Width and Square change on a width edit; Type and Height stay as the
                       // height watcher left them.
                       String[] columnName1 = {"Width", "Square"};
                       String[] data1 = {"" + width, "" + square};
                       db.updateRow("WindowGOST", columnName1, data1, id_line_WindowGOST);

                       db.updateRow("BuildTable",new String[] {"r" + room + "_w" + wall + "_WindowType"},
                               new String[]{"" + id_line_WindowType},id_line_BuildTable);

                       db.updateRow("WindowType",new String[] { "WindowGOST","BoardSquare","GlassPerimetr"},
                               new String[]{"" + id_line_WindowGOST,"" +BoardSquare,"" +GlassPerimetr},id_line_WindowType);

                       ifChangedDataGOST = true;
                       ifChangedDataWindowType = true;
                    }catch (Exception e){
                        Toast.makeText(getActivity(), "Ошибка ввода", Toast.LENGTH_SHORT).show();
                    }
                }
                EditWidth =true;
            }

        });

        editTextWallLength = (EditText) rootView.findViewById(R.id.editTextWallLength);
        editTextWallLength.setTypeface(myriadProCond);
        editTextWallLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The wall length goes straight into the BuildTable working row, so there is no
                // copy or change flag for it. For room 1 and wall 4 the column is "r1_w4_Length".
                if (EditLength) {
                   try {
                       float Length = Float.parseFloat(editTextWallLength.getText().toString());
                       String[] columnName1 = {"r" + room + "_w" + wall + "_Length"};
                       String[] data1 = {"" + Length};
                       db.updateRow("BuildTable", columnName1, data1, id_line_BuildTable);
                    }catch (Exception e){
                        Toast.makeText(getActivity(), "Ошибка ввода", Toast.LENGTH_SHORT).show();
                  }
                }
                EditLength =true;
            }

        });

        butSelectWallMaterial = (Button) rootView.findViewById(R.id.butSelectWallMaterial);
        butSelectWallMaterial.setOnClickListener(this);
        butSelectWallMaterial.setTypeface(myriadProCond);

        butSelectLocationWall = (Button) rootView.findViewById(R.id.butSelectLocationWall);
        butSelectLocationWall.setOnClickListener(this);
        butSelectLocationWall.setTypeface(myriadProCond);

        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Each visible layer slot gets a tenth of the screen width. On a 1080-pixel-wide screen
        // that is 108 px, which showCover then uses as the slot width.
        butCoverWidth=metrics.widthPixels/10;

        butKindGlassWindow = (Button) rootView.findViewById(R.id.butKindGlassWindow);
        butKindGlassWindow.setOnClickListener(this);
        butKindGlassWindow.setTypeface(myriadProCond);

        butWindowBoard = (Button) rootView.findViewById(R.id.butWindowBoard);
        butWindowBoard.setOnClickListener(this);
        butWindowBoard.setTypeface(myriadProCond);

        Button butSaveData = (Button) rootView.findViewById(R.id.butSaveData);
        butSaveData.setOnClickListener(this);
        butSaveData.setTypeface(myriadProCond);

        butMaterialFloor = (Button) rootView.findViewById(R.id.butMaterialFloor);
        butMaterialFloor.setOnClickListener(this);
        butMaterialFloor.setTypeface(myriadProCond);

        butMaterialCeiling = (Button) rootView.findViewById(R.id.butMaterialCeiling);
        butMaterialCeiling.setOnClickListener(this);
        butMaterialCeiling.setTypeface(myriadProCond);


        // The database stays open for the whole life of the fragment and is closed in onDestroy.
        // createDataBase runs before open so that the database is ready to be opened.
        db = new DB(getActivity()); // экземпляр базы данных
        db.createDataBase();// создаем(открываем) базу данных
        db.open();

        //materials
        int[] to = {R.id.text1, R.id.text2};
        // The adapters start with no cursor. onLoadFinished fills them with swapCursor when
        // loaders 3, 5 and 6 deliver, so the picker lists follow the filtered queries.
        String[] from = {"Name", "Width"};
        adapterCursorWallMaterials = new SimpleCursorAdapter(getActivity(), R.layout.list_material, null, from, to, 0);
        //window board
        String[] from1 = {"Name", "Material"};
        adapterCursorWindowBoard = new SimpleCursorAdapter(getActivity(), R.layout.list_window, null, from1, to, 0);
        //window glass
        int[] to1 = {R.id.text1};
        String[] from2 = {"Type"};
        adapterCursorWindowGlass = new SimpleCursorAdapter(getActivity(), R.layout.list_window, null, from2, to1, 0);


        // No flat yet, so room count and ceiling height are asked for. The dialog's callbacks run
        // only after user input, by which time id_line_BuildTable holds the id from copyRow
        // below, and they update that row.
        if (id_line_BuildTable==-1)ifNotHaveFlat(); // у нас еще нет квартиры
        // copyRow returns the id of the new working row, and every later BuildTable write in this
        // class targets that id. onDestroy deletes it unless the plan was saved.
        id_line_BuildTable =db.copyRow("BuildTable",  id_line_BuildTable);// добавляем новую строку

        // Restarting loader 0 starts the whole loading chain; each later stage is started by the
        // callback of the one before.
        restartCursor(0);

        ((com.tallerix.greenhouse.Activity)activity).butNext(false);


        return rootView;
    }

    /**
     * The dialog shows the fragment_wait layout and is kept in a field so that onLoadFinished can
     * dismiss it.
     */
    public void dialogWait() {
        dialogWait = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .customView(R.layout.fragment_wait,true)
                .show();
    }

    // ------------------------------------ кнопки -----------
    @Override
    public void onClick(View v) {
        // Layer slot buttons pass their but_Cover index to materialCover. The two end buttons add
        // a layer on the outer or inner side, and the wall slot opens the wall-material choice.
        switch (v.getId()) {
            case R.id.butRoom1:
                changeRoom(1);
                break;
            case R.id.butRoom2:
                changeRoom(2);
                break;
            case R.id.butRoom3:
                changeRoom(3);
                break;
            case R.id.butWall4:
                changeWall(4);
                break;
            case R.id.butWall1:
                changeWall(1);
                break;
            case R.id.butWall2:
                changeWall(2);
                break;
            case R.id.butWall3:
                changeWall(3);
                break;
            case R.id.butSelectWallMaterial:
                selectWallMaterial("w_Wall",0);
                break;
            case R.id.butSelectLocationWall:
                selectWallType();
                break;
            case R.id.but_Cover_out:
                addWallMaterial(false);
                break;
            case R.id.but_w_Cover3o:
                materialCover(false,1);
                break;
            case R.id.but_w_Cover2o:
                materialCover(false,2);
                break;
            case R.id.but_w_Cover1o:
                materialCover(false,3);
                break;
            case R.id.but_w_Wall:
                materialWall(4);
                break;
            case R.id.but_w_Cover1i:
                materialCover(true,5);
                break;
            case R.id.but_w_Cover2i:
                materialCover(true,6);
                break;
            case R.id.but_w_Cover3i:
                materialCover(true,7);
                break;
            case R.id.but_Cover_inside:
                addWallMaterial(true);
                break;
            case R.id.butWindowBoard:
                selectWindowMaterial();
                break;
            case R.id.butKindGlassWindow:
                selectWindowGlass();
                break;
            // Floor and ceiling pass no column name, because changeMaterial writes
            // r<room>_GroundType or r<room>_RoofType for WhatWall 1 and 2 and ignores the column.
            case R.id.butMaterialFloor:
                selectWallMaterial(null, 1);
                break;
            case R.id.butMaterialCeiling:
                selectWallMaterial(null,2);
                break;
            case R.id.butSaveData:
                //до сохранения нужно проверить все ли данные ввел пользователь
                boolean ifError = true;

                // Проверка ввода всех данных//по комнатам
                for (int i = 1; i <= roomMax; i++) {
                    // Each room up to roomMax must have a ceiling (RoofType) and a floor
                    // (GroundType) material; 0 counts as not chosen. ifError stays true only when
                    // every room passes, and a toast appears once for each room that fails.
                    if (cursorBuildTable.getInt(cursorBuildTable.getColumnIndex
                            ("r" + i + "_RoofType")) == 0 ||// проверка данных на ошибку
                            cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + i + "_GroundType")) == 0
                            ) {
                        Toast.makeText(getActivity(), "Введены не все данные.", Toast.LENGTH_LONG).show();
                        ifError = false;
                    }
                }
                if (ifError) {
                    // saveData stops onDestroy from deleting the working rows. The host receives
                    // the plan's row id and has its butNext set true, where onCreateView had set
                    // it false.
                    saveData = true;
                    ((com.tallerix.greenhouse.Activity)activity).plan =id_line_BuildTable;
                    ((com.tallerix.greenhouse.Activity)activity).butNext(true);

                    Toast.makeText(getActivity(), "Новая планировка сохранена.", Toast.LENGTH_LONG).show();
                }
        }
    }

    // ------------------------------------ смена комнат
    public void changeRoom(int room_select) {
        // первоначальное состояние кнопок и данные связанные с комнатой
        but_Room[room - 1].setBackgroundResource(R.drawable.but_dialog);
        // The button of the room being left goes back to the outlined style. Its index is room - 1
        // because rooms are 1-based.
        but_Room[room - 1].setTextColor(getResources().getColor(R.color.seek_bar));
        room = room_select;
        // выбранное состояние кнопкок и новая комната
        but_Room[room - 1].setBackgroundResource(R.color.seek_bar);
        but_Room[room - 1].setTextColor(getResources().getColor(R.color.white));

        // room_select comes from room buttons 1 to 3, so a room above roomMax wraps back to 1 and
        // 0 wraps to roomMax.
        if (room > roomMax) room = 1;
        if (room == 0) room = roomMax;

        // The old wall's button gets its plain image back before the selection resets to wall 1,
        // which always gets the active image.
        if (wall == 1) but_Wall[0].setBackgroundResource(R.drawable.wall1);
        if (wall == 2) but_Wall[1].setBackgroundResource(R.drawable.wall2);
        if (wall == 3) but_Wall[2].setBackgroundResource(R.drawable.wall3);
        if (wall == 4) but_Wall[3].setBackgroundResource(R.drawable.wall4);

        wall = 1;// перейти к 1 стене



        textTitle7.setText("Характеристики стены №" + wall);
        but_Wall[0].setBackgroundResource(R.drawable.wall_a);

        // All five panels replay their entry animations because the whole room's data is about to
        // be reloaded.
        linear1.startAnimation(animation_frag1);
        linear2.startAnimation(animation_frag2);
        linear3.startAnimation(animation_frag1);
        linear4.startAnimation(animation_frag2);
        linear5.startAnimation(animation_frag1);

        // Working copies that were never edited are deleted so the database does not fill with
        // unused rows. Edited copies stay because BuildTable now points at them.
        if(!ifChangedDataWall){
            db.delRow("WallType", id_line_WallType);//удаляем строки из бд
        }
        if(!ifChangedDataWindowType) {
            db.delRow("WindowType", id_line_WindowType);
        }
        if(!ifChangedDataGOST) {
            db.delRow("WindowGOST", id_line_WindowGOST);
        }



        ifChangedDataWall=false;
        ifChangedDataGOST=false;
        ifChangedDataWindowType=false;

        // Ids at -1 make loadedDataBuildTable copy fresh rows from the new room's wall 1, with
        // loader 0 restarted below.
        id_line_WallType=-1; // не используемые данные
        id_line_WindowType=-1;
        id_line_WindowGOST=-1;

        restartCursor(0);
    }

    // ------------------------------------ смена стен
    public void changeWall(int wall_select) {
            // The wall being left gets its own image back before wall is replaced.
            if (wall == 1) but_Wall[0].setBackgroundResource(R.drawable.wall1);
            if (wall == 2) but_Wall[1].setBackgroundResource(R.drawable.wall2);
            if (wall == 3) but_Wall[2].setBackgroundResource(R.drawable.wall3);
            if (wall == 4) but_Wall[3].setBackgroundResource(R.drawable.wall4);

            wall = wall_select;

            // This wraps the wall number, so 5 becomes 1 and 0 becomes 4. The buttons themselves
            // only pass 1 to 4.
            if (wall > 4) wall = 1;
            if (wall == 0) wall = 4;

            if (wall==1) but_Wall[0].setBackgroundResource(R.drawable.wall_a);
            if (wall==2) but_Wall[1].setBackgroundResource(R.drawable.wall_a);
            if (wall==3) but_Wall[2].setBackgroundResource(R.drawable.wall_a);
            if (wall==4) but_Wall[3].setBackgroundResource(R.drawable.wall_a);

            textTitle7.setText("Характеристики стены №" + wall);

            // Only the wall-level panels animate; the room panels keep their state.
            linear2.startAnimation(animation_frag2);
            linear3.startAnimation(animation_frag1);
            linear4.startAnimation(animation_frag2);

            // Unedited copies for the old wall are removed exactly as in changeRoom, so that
            // loader 0 makes new copies from the new wall's stored rows.
            if(!ifChangedDataWall){
                db.delRow("WallType", id_line_WallType);
            }
            if(!ifChangedDataWindowType) {
                db.delRow("WindowType", id_line_WindowType);
            }
            if(!ifChangedDataGOST) {
                db.delRow("WindowGOST", id_line_WindowGOST);
            }

            ifChangedDataWall=false;
            ifChangedDataGOST=false;
            ifChangedDataWindowType=false;

            id_line_WallType=-1;
            id_line_WindowType=-1;
            id_line_WindowGOST=-1;

            restartCursor(0);

    }

    /**
     * text_column and WhatWall pass through untouched to changeMaterial and to the add dialog. For
     * example, "w_Cover1o" with 0 sets the outer layer nearest the wall, and null with 1 sets the
     * floor.
     */
    private void selectWallMaterial(final String text_column, final int WhatWall){
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Выберите материал")
                .backgroundColor(getResources().getColor(R.color.text))
                .theme(Theme.DARK)
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .customView(R.layout.dialog_list_search, false)
                .negativeText("Отмена")
                .positiveText("Добавить")
                .callback(new MaterialDialog.ButtonCallback() {
                    // The positive button adds a new material instead of choosing one. filter is
                    // cleared since the search no longer applies.
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        addWallMaterialInList(text_column,WhatWall);
                        filter="";
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // However the dialog closes, its search ends with it.
                        filter="";
                        restartCursor(3);
                    }
                })
                .build();

        SearchView search = (SearchView) dialog.getCustomView().findViewById(R.id.searchView);
        // The SearchView's inner text field is found through the platform id
        // android:id/search_src_text so its text can be made white on the dark dialog.
        int id = search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) search.findViewById(id);
        textView.setTextColor(Color.WHITE);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The query is shared through filter and applied with LIKE by loader 3. Every path
                // that closes the dialog resets filter to empty.
                filter = query;
                // Restarting loader 3 re-runs the LIKE query, and onLoadFinished swaps the new
                // cursor into this list's adapter.
                restartCursor(3);
                return true;
            }
        });

        ListView dialogList=(ListView) dialog.getCustomView().findViewById(R.id.listViewDialogSearch);
        dialogList.setAdapter(adapterCursorWallMaterials);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor= adapterCursorWallMaterials.getCursor();
                    if (cursor != null) {
                        // The row is read at the clicked position of the adapter's current cursor,
                        // which is the filtered one when a search is active, and its _id is
                        // stored.
                        cursor.moveToPosition(position);
                        changeMaterial(text_column,
                                cursor.getString(cursor.getColumnIndex("_id")),WhatWall);
                        // Loader 0 is restarted so the chain reloads the wall and material labels
                        // with the new choice.
                        restartCursor(0);
                    }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void changeMaterial(String text_column, String data, int WhatWall){
        // WhatWall 0 writes a layer column of the working WallType copy and links it from
        // r<room>_w<wall>_Pattern. 1 writes the floor and 2 the ceiling directly into BuildTable,
        // where no copy is involved.
        if (WhatWall==0) {
            db.updateRow("WallType", new String[]{text_column},   // обновляем значение
                    new String[]{data}, id_line_WallType);

            db.updateRow("BuildTable", new String[]{"r" + room + "_w" + wall + "_Pattern"},   // обновляем значение
                    new String[]{"" + id_line_WallType}, id_line_BuildTable);

            // The flag keeps this WallType copy when the user moves to another wall or room.
            ifChangedDataWall = true;
            }
        else if (WhatWall==1) {
            db.updateRow("BuildTable", new String[]{"r" + room + "_GroundType"},   // обновляем значение
                    new String[]{data}, id_line_BuildTable);
        }
        else if (WhatWall==2) {
            db.updateRow("BuildTable", new String[]{"r" + room + "_RoofType"},   // обновляем значение
                    new String[]{data}, id_line_BuildTable);
        }
        // filter is cleared so that the next load of loader 3 returns all materials and showCover
        // runs again.
        filter="";
    }
    private void addWallMaterialInList(final String text_column, final int WhatWall){
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Параметры материала")
                .customView(R.layout.dialog_add_material_wall, true)
                .positiveText("Добавить")
                .negativeText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Name, Width and Factor are stored as the raw field texts. The watchers
                        // below only make sure that none is empty.
                        String[] columnName = {"Name", "Width", "Factor"};
                        String[] data = {editTextMaterialWall.getText().toString(),
                                editTextMaterialWidthWall.getText().toString(),
                                editTextMaterialFactorWall.getText().toString()};
                        // addRow's returned id becomes the selected material, so a newly added
                        // material is applied at once.
                        changeMaterial(text_column,""+ db.addRow("WallMaterials", columnName, data),WhatWall);

                        restartCursor(0);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();

        // The positive button is captured so that the three watchers can enable it only when all
        // fields hold text.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        editTextMaterialWall = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialWall);
        editTextMaterialWidthWall = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialWidthWall);
        editTextMaterialFactorWall = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialFactorWall);

        editTextMaterialWall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks its own trimmed text plus the other two fields. Without the
                // check, a material could be added with an empty name, width or factor.
                positiveAction.setEnabled(s.toString().trim().length() > 0
                        &&!editTextMaterialWidthWall.getText().toString().equals("")
                        &&!editTextMaterialFactorWall.getText().toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialWidthWall   .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextMaterialWall.getText().toString().equals("")
                                &&!editTextMaterialFactorWall.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialFactorWall.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                        &&!editTextMaterialWidthWall.getText().toString().equals("")
                        &&!editTextMaterialWall.getText().toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        // The button is disabled after show and stays disabled until typing in the fields enables
        // it.
        positiveAction.setEnabled(false);
    }
    /**
     * The chosen list index is stored as the wall's type: 0 is interior and 1 is exterior. Because
     * of this, the sum of the four Type columns in loadedDataBuildTable counts a room's outside
     * walls.
     */
    public void selectWallType() {
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Выберите расположение стены")
                .items(dialogWallType)
                .positiveText("Отмена")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The type goes into the BuildTable working row directly, e.g.
                        // "r1_w3_Type" = "1". Loader 0 then relabels butSelectLocationWall.
                        db.updateRow("BuildTable", new String[]{"r" + room + "_w" + wall + "_Type"},   // обновляем значение
                                new String[]{"" + which}, id_line_BuildTable);

                        restartCursor(0);
                    }
                })
                .show();
    }
    /**
     * index is one of the cover slots 1 to 3 or 5 to 7. The positive button deletes the layer and
     * the negative button reopens the picker for that slot's WallType column.
     */
    private void materialCover(final boolean inOrOut, final int index){
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)

                .title("Слой (" + ((inOrOut) ? "внутренний" : "наружный") + ")")
                .content("" + w_Cover_text[index])
                .positiveText("Удалить")
                .negativeText("Изменить")
                .neutralText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // After clearing the slot, one pass moves layers toward the wall. Deleting
                        // slot 3 from {A, B, C} in slots 1 to 3 gives {A, B, 0}, then {A, 0, B},
                        // then {0, A, B}. Inner layers move toward slot 5 in the same way.
                        w_Cover[index] = 0;
                        for (int i = 3; i > 1; i--) {
                            if (w_Cover[i] == 0&&w_Cover[i-1]!=0) {
                                int j = w_Cover[i];
                                w_Cover[i] = w_Cover[i - 1];
                                w_Cover[i - 1] = j;
                            }
                        }
                        for (int i = 5; i < 7; i++) {
                            if (w_Cover[i] == 0&&w_Cover[i+1]!=0) {
                                int j = w_Cover[i];
                                w_Cover[i] = w_Cover[i + 1];
                                w_Cover[i + 1] = j;
                            }
                        }
                        // The j-th column of cursorWallType is written from w_Cover[j], skipping
                        // _id. The WallType column order must therefore match the w_Cover slot
                        // order 1 to 7.
                        int j = 0;

                        for (String cn : cursorWallType.getColumnNames()) {
                            if (!cn.equals("_id")) {
                                changeMaterial(cn, "" + w_Cover[j], 0);
                            }
                            j++;
                        }
                            restartCursor(0);

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Each slot maps to its WallType column, e.g. slot 2 to "w_Cover2o" and
                        // slot 6 to "w_Cover2i".
                        if (index==1)selectWallMaterial("w_Cover3o",0);
                        if (index==2)selectWallMaterial("w_Cover2o",0);
                        if (index==3)selectWallMaterial("w_Cover1o",0);
                        if (index==5)selectWallMaterial("w_Cover1i",0);
                        if (index==6)selectWallMaterial("w_Cover2i",0);
                        if (index==7)selectWallMaterial("w_Cover3i",0);

                    }
                })
                .show();
    }
    /**
     * Only the wall slot (index 4) opens this dialog. "Изменить" reopens the material picker for
     * the w_Wall column.
     */
    private void materialWall(final int index){
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Стена")
                .content("" + w_Cover_text[index])
                .positiveText("Изменить")
                .negativeText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (index==4) {
                            selectWallMaterial("w_Wall", 0);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .show();
    }

    public void showCover(){

        // The loop covers slots 1 to 7. A filled slot gets butCoverWidth, an empty one collapses
        // to width 0, and the end add button stays visible at 40 dp only while the outermost slot
        // on its side (1 or 7) is empty.
        for (int i = 1; i < w_Cover.length-1; i++) {
            if (w_Cover[i] != 0) {
                but_Cover[i].setLayoutParams(new LinearLayout.LayoutParams(butCoverWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                if (i==1)but_Cover[0].setLayoutParams(new LinearLayout.LayoutParams(0,0));
                if (i==7)but_Cover[8].setLayoutParams(new LinearLayout.LayoutParams(0,0));}
            else {
                but_Cover[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
                if (i==1)but_Cover[0].setLayoutParams(new LinearLayout.LayoutParams((int)convertDpToPixel(40,getActivity()),
                        (int)convertDpToPixel(40,getActivity())));
                if (i==7)but_Cover[8].setLayoutParams(new LinearLayout.LayoutParams((int)convertDpToPixel(40,getActivity()),
                        (int)convertDpToPixel(40,getActivity())));
            }
        }

        // Material names come from the material cursor by _id. A slot whose id is not in the
        // cursor keeps the name it was given earlier.
        if (cursorWallMaterials!=null){
            cursorWallMaterials.moveToFirst();
            // The do-while assumes the material list is not empty, since moveToFirst's result is
            // not checked.
            do {

                for (int i = 0; i < w_Cover.length; i++) {
                    if (cursorWallMaterials.getInt(cursorWallMaterials.getColumnIndex("_id")) == w_Cover[i]) {
                        w_Cover_text[i] = cursorWallMaterials.getString(cursorWallMaterials.getColumnIndex("Name"));
                    }
                }
            } while (cursorWallMaterials.moveToNext());
        }

    }
    public void addWallMaterial(boolean inOrOut){
        // A new layer goes into the free slot nearest the wall: outer 3, then 2, then 1; inner 5,
        // then 6, then 7. When all three are taken, nothing opens.
        if (!inOrOut) {
            if (w_Cover[3] == 0) selectWallMaterial("w_Cover1o",0);
            else if (w_Cover[2] == 0) selectWallMaterial("w_Cover2o",0);
            else if (w_Cover[1] == 0) selectWallMaterial("w_Cover3o",0);
        }
        else {
            if (w_Cover[5] == 0) selectWallMaterial("w_Cover1i",0);
            else if (w_Cover[6] == 0) selectWallMaterial("w_Cover2i",0);
            else if (w_Cover[7] == 0) selectWallMaterial("w_Cover3i",0);
        }
    }

    // ---------------------------------------- окно
    private void selectWindowMaterial(){
        // The frame picker works like the wall-material picker, but it uses the WindowBoard list
        // from loader 5 and writes to the working WindowType copy.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Выберите материал")
                .customView(R.layout.dialog_list_search, false)
                .negativeText("Отмена")
                .positiveText("Добавить")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        addWindowMaterialInList();
                        filter="";
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // However the dialog closes, its search ends with it.
                        filter="";
                        restartCursor(5);
                    }
                })
                .build();
        SearchView search = (SearchView) dialog.getCustomView().findViewById(R.id.searchView);
        int id = search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) search.findViewById(id);
        textView.setTextColor(Color.WHITE);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filter = query;
                restartCursor(5);
                return true;
            }
        });
        ListView dialogList=(ListView) dialog.getCustomView().findViewById(R.id.listViewDialogSearch);
        dialogList.setAdapter(adapterCursorWindowBoard);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor= adapterCursorWindowBoard.getCursor();
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    //записываем выбранный материал рамы окна в бд
                    db.updateRow("WindowType", new String[]{"WindowBoard"},   // добавляем значение
                            new String[]{cursor.getString(cursor.getColumnIndex("_id"))}, id_line_WindowType);
                    db.updateRow("BuildTable",new String[] {"r" + room + "_w" + wall + "_WindowType"},
                            new String[]{"" + id_line_WindowType},id_line_BuildTable);
                    ifChangedDataWindowType = true;
                    filter="";
                    // Loader 0 reloads the chain, and loader 5's callback then relabels
                    // butWindowBoard and updates id_line_WindowBoard.
                    restartCursor(0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void addWindowMaterialInList(){
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Параметры материала")
                .customView(R.layout.dialog_add_material_window, true)
                .positiveText("Добавить")
                .negativeText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Name, Material, OpticHeight and BoardParametr are stored as typed.
                        // OpticHeight later feeds the frame and glass formulas in the window
                        // watchers, which throw and show a toast if it cannot be read as a number.
                        String[] columnName1 = {"Name","Material","OpticHeight","BoardParametr"};
                        String[] data1 = {editTextNameWindow.getText().toString(),
                                editTextMaterialWindow.getText().toString(),
                                editTextMaterialOpticWindow.getText().toString(),
                                editTextMaterialParametrWindow.getText().toString()};
                        // The new board's id from addRow becomes the selection right away.
                        db.updateRow("WindowType", new String[]{"WindowBoard"},   // добавляем значение
                                new String[]{String.valueOf(db.addRow("WindowBoard", columnName1, data1))}, id_line_WindowType);
                        //добавляем номер строки windowType  в нужную комнату и нужную стену
                        db.updateRow("BuildTable",new String[] {"r" + room + "_w" + wall + "_WindowType"},
                                new String[]{"" + id_line_WindowType},id_line_BuildTable);
                        ifChangedDataWindowType = true;
                        filter="";
                        restartCursor(0);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();

        // As with wall materials, the add button is enabled only while all four fields hold text.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        editTextNameWindow= (EditText) dialog.getCustomView().findViewById(R.id.editTextNameWindow);
        editTextMaterialWindow = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialWindow);
        editTextMaterialOpticWindow = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialOpticWindow);
        editTextMaterialParametrWindow = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialParametrWindow);

        editTextNameWindow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each of the four watchers checks its own trimmed text against the other three
                // fields, so a partial entry cannot be added.
                positiveAction.setEnabled(s.toString().trim().length() > 0
                        &&!editTextMaterialWindow.getText().toString().equals("")
                        &&!editTextMaterialOpticWindow.getText().toString().equals("")
                        &&!editTextMaterialParametrWindow.getText().toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialWindow  .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextNameWindow.getText().toString().equals("")
                                &&!editTextMaterialParametrWindow.getText().toString().equals("")
                                &&!editTextMaterialOpticWindow.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialOpticWindow   .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextNameWindow.getText().toString().equals("")
                                &&!editTextMaterialParametrWindow.getText().toString().equals("")
                                &&!editTextMaterialWindow.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialParametrWindow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextNameWindow.getText().toString().equals("")
                                &&!editTextMaterialOpticWindow.getText().toString().equals("")
                                &&!editTextMaterialWindow.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        positiveAction.setEnabled(false); // по умолчанию
    }

    /**
     * The glass picker works like the frame picker, with loader 6 and the WindowGlass table
     * filtered by its Type column.
     */
    private void selectWindowGlass(){
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Выберите материал")
                .customView(R.layout.dialog_list_search, false)
                .negativeText("Отмена")
                .positiveText("Добавить")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        addWindowGlassInList();
                        filter="";
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // However the dialog closes, its search ends with it.
                        filter="";
                        restartCursor(6);
                    }
                })
                .build();

        SearchView search = (SearchView) dialog.getCustomView().findViewById(R.id.searchView);
        int id = search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) search.findViewById(id);
        textView.setTextColor(Color.WHITE);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filter = query;
                restartCursor(6);
                return true;
            }
        });
        ListView dialogList=(ListView) dialog.getCustomView().findViewById(R.id.listViewDialogSearch);
        dialogList.setAdapter(adapterCursorWindowGlass);
            if (dialogList != null) {
                dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Cursor cursor = adapterCursorWindowGlass.getCursor();
                            if (cursor != null) {
                                cursor.moveToPosition(position);
                                //записываем выбранное стекло окна в бд
                                db.updateRow("WindowType", new String[]{"WindowGlass"},   // добавляем значение
                                        new String[]{cursor.getString(cursor.getColumnIndex("_id"))}, id_line_WindowType);
                                db.updateRow("BuildTable", new String[]{"r" + room + "_w" + wall + "_WindowType"},
                                        new String[]{"" + id_line_WindowType}, id_line_BuildTable);
                                ifChangedDataWindowType=true;
                                filter="";
                                restartCursor(0);
                            }
                        dialog.dismiss();
                    }
                });
        }
        dialog.show();
    }
    private void addWindowGlassInList(){
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Параметры стекла")
                .customView(R.layout.dialog_add_glass_window, true)
                .positiveText("Добавить")
                .negativeText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The glass name is stored in the Type column, which is also what loader 6
                        // sorts and searches on and what butKindGlassWindow shows.
                        String[] columnName1 = {"Type","CountOfGlass","GlassParametr"};
                        String[] data1 = {editTextWindowGlassName.getText().toString(),
                                editTextHowGlasses.getText().toString(),
                                editTextMaterialFactorWindow.getText().toString()};
                        // The new glass row's id from addRow is applied to the working WindowType
                        // copy straight away.
                        db.updateRow("WindowType", new String[]{"WindowGlass"},   // добавляем значение
                                new String[]{String.valueOf(db.addRow("WindowGlass", columnName1, data1))}, id_line_WindowType);
                        db.updateRow("BuildTable",new String[] {"r" + room + "_w" + wall + "_WindowType"},
                                new String[]{"" + id_line_WindowType},id_line_BuildTable);
                        ifChangedDataWindowType=true;
                        filter="";
                        restartCursor(0);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        editTextWindowGlassName = (EditText) dialog.getCustomView().findViewById(R.id.editTextWindowGlassName);
        editTextHowGlasses = (EditText) dialog.getCustomView().findViewById(R.id.editTextHowGlasses);
        editTextMaterialFactorWindow = (EditText) dialog.getCustomView().findViewById(R.id.editTextMaterialFactorWindow);

        editTextWindowGlassName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                        &&!editTextHowGlasses.getText().toString().equals("")
                        &&!editTextMaterialFactorWindow.getText().toString().equals(""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextHowGlasses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextWindowGlassName.getText().toString().equals("")
                                &&!editTextMaterialFactorWindow.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextMaterialFactorWindow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0
                                &&!editTextWindowGlassName.getText().toString().equals("")
                                &&!editTextHowGlasses.getText().toString().equals("")
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();
        positiveAction.setEnabled(false); // по умолчанию
    }


    // ---------------------------------------- кол-во комнат и высота потолка
    private void ifNotHaveFlat(){
        // The room count lives in a one-element array so the anonymous listeners can update it.
        final int[] rooms={0};
        MaterialDialog dialog =   new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .dividerColorRes(R.color.white)
                .title("Параметры вашей квартиры")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Loader 0 is restarted once the user confirms. Because the radio listener
                        // reset roomMax, loadedDataBuildTable then reads the new f_RoomCount and
                        // hides the spare room buttons.
                        restartCursor(0);
                    }
                })
                .customView(R.layout.dialog_add_roof,true)
                .positiveText("Ок")
                .showListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The warning appears however the dialog closes, if no room count was
                        // chosen or no valid height was entered.
                        if (rooms[0]==0||heightFlat==-1){
                            Toast.makeText(getActivity(), "Введены не все данные", Toast.LENGTH_LONG).show();}
                    }
                })
                .build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        editTextHeightRoof = (EditText) dialog.getCustomView().findViewById(R.id.editTextHeightRoof);
        // The room count is a radio group in the custom view: this library's dialogs take items()
        // or customView(), not both.
        ((RadioGroup) dialog.getCustomView().findViewById(R.id.radioRooms)).setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Button position 0 means one room.
                                rooms[0] = group.indexOfChild(group.findViewById(checkedId))+1;
                               String[] columnName = {"f_RoomCount"};
                                String[] data = {""+rooms[0]};
                                // f_RoomCount is written at once. roomMax is cleared so the next
                                // BuildTable load reads the new count; choosing the second button,
                                // for example, gives 2 rooms.
                                roomMax=0;
                                db.updateRow("BuildTable", columnName, data, id_line_BuildTable);
                            }
                        });

        editTextHeightRoof.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A parsable height is kept in heightFlat, passed to the host's roofHeight, and
                // unlocks the OK button. A non-numeric entry only shows a toast and leaves the
                // earlier value.
                if (s.toString().trim().length() > 0){
                    try {
                        heightFlat=Float.parseFloat(editTextHeightRoof.getText().toString());
                        ((com.tallerix.greenhouse.Activity)activity).roofHeight=heightFlat;
                        positiveAction.setEnabled(true);
                    } catch(Exception e) {
                        Toast.makeText(getActivity(), "Ошибка ввода", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        positiveAction.setEnabled(false); // по умолчанию
    }
    /**
     * -1 marks a ceiling height that has not been entered. ifNotHaveFlat's dismiss check tests for
     * it, and loadedDataBuildTable shows heightFlat as the ceiling height.
     */
    public float heightFlat =-1;


    /**
     * Slot 0 holds the room's ceiling (RoofType) material, slots 1 to 7 the wall layers, and slot
     * 8 the floor (GroundType). 0 means an empty slot, and w_Cover_text holds the matching names.
     */
    private String[] w_Cover_text = new String[9];
    private int[] w_Cover = new int[9];

    // ------------------------------------ заполняем данные
    public void loadedDataBuildTable() {
        // The Edit flags are cleared so that the setText calls made by this load and by loader 4
        // do not write back to the database.
        EditHeight = false;
        EditWidth = false;
        EditLength = false;

        if (cursorBuildTable != null) {
            // Loader 0 selects one row by _id, so the data is read from the first row.
            cursorBuildTable.moveToFirst();

            // Spare room buttons are hidden by giving them zero size, e.g. a 2-room flat hides
            // only the third button.
            if (roomMax == 0) {
                roomMax = cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("f_RoomCount"));

                if ((roomMax == 1)) {
                    but_Room[1].setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    but_Room[2].setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                if ((roomMax == 2))
                    but_Room[2].setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            if (id_line_WallType == -1) {
                // A copy is made of the wall's current Pattern row and becomes the row that layer
                // edits change. It is linked back to r<room>_w<wall>_Pattern only when
                // changeMaterial writes to it.
                id_line_WallType =
                        db.copyRow("WallType", cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + room + "_w" + wall + "_Pattern")));
                line_WallType.add(id_line_WallType);
            }
            if (id_line_WindowType ==-1) {
                id_line_WindowType =
                        db.copyRow("WindowType", cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + room + "_w" + wall + "_WindowType")));
                line_WindowType.add(id_line_WindowType);
            }

            // Loaders 1 and 2 use the working ids set just above, so they must be restarted after
            // the copies are made.
            restartCursor(1);
            restartCursor(2);

            //заполняем те данные которые не требуют дополнительной сортировки
            textHeightCeiling.setText(""+heightFlat);
            // The room area is the longest wall times the longer of the two walls next to it. For
            // lengths 4, 3, 4 and 2.5, the maximum 4 is last found at index 2, the neighbours are
            // 3 and 2.5, and the area is 4 * 3 = 12.
            float[] lengthWall=new float[4];
            int max_id=0;

            //площадь комнаты
            for (int i = 0; i < 4; i++)
                lengthWall[i]= cursorBuildTable.getFloat(cursorBuildTable.getColumnIndex("r" + room + "_w" + (i+1) + "_Length"));
            float[] sortedLengths = lengthWall.clone();
            Arrays.sort(sortedLengths);
            float maxLength=sortedLengths[3];
            float second_maxLength=0;
            for (int i = 0; i < 4; i++)
                if (maxLength==lengthWall[i])max_id=i;

            if (max_id==0||max_id==2) if (lengthWall[1]>lengthWall[3]) second_maxLength=lengthWall[1]; else second_maxLength=lengthWall[3];
            if (max_id==1||max_id==3) if (lengthWall[0]>lengthWall[2]) second_maxLength=lengthWall[0]; else second_maxLength=lengthWall[2];

            textAreaRoom.setText(""+maxLength*second_maxLength);

            //кол-во окон в комнате
            textHowManyWindows.setText(""+(cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w1_WindowCount"))
                                          +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w2_WindowCount"))
                                          +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w3_WindowCount"))
                                          +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w4_WindowCount"))));
            //кол-во внешних стен
            textOutsideWall.setText(""+(cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w1_Type"))
                    +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w2_Type"))
                    +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w3_Type"))
                    +cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r"+room+"_w4_Type"))));

            // This setText fires the length watcher, which does not write because EditLength was
            // just cleared.
            editTextWallLength.setText("" + cursorBuildTable.getDouble(cursorBuildTable.getColumnIndex("r" + room + "_w" + wall + "_Length")));


            // The stored Type, 0 or 1, is used as the index into dialogWallType to label the
            // location button.
            butSelectLocationWall.setText(dialogWallType[cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + room + "_w" + wall + "_Type"))]);
        }
    }
    /**
     * Loader 3 is restarted only after the WallType row has arrived, because
     * loadedDataWallMaterials reads its layer columns from cursorWallType.
     */
    public void loadedDataWallType(){
        if (cursorWallType!=null){
            cursorWallType.moveToFirst();
            restartCursor(3);
            }
        }
    public void loadedDataWallMaterials() {

        // Slots 0 and 8 come from the room's ceiling and floor columns, and slots 1 to 7 from the
        // working WallType copy. The inner columns are named from i - 4, e.g. slot 6 reads
        // "w_Cover2i".
        for (int i = 0; i < w_Cover.length; i++) {
            if (i == 0) w_Cover[i] = cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + room + "_RoofType"));
            else if (i == 1) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover3o"));
            else if (i == 2) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover2o"));
            else if (i == 3) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover1o"));
            else if (i == 4) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Wall"));
            else if (i == 5) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover" + (i - 4) + "i"));
            else if (i == 6) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover" + (i - 4) + "i"));
            else if (i == 7) w_Cover[i] = cursorWallType.getInt(cursorWallType.getColumnIndex("w_Cover" + (i - 4) + "i"));
            else if (i == 8) w_Cover[i] = cursorBuildTable.getInt(cursorBuildTable.getColumnIndex("r" + room + "_GroundType"));
        }

        // Slot sizes and names are rebuilt only for an unfiltered list, so a search in the picker
        // leaves the layer view as it was.
        if (filter.equals(""))showCover();

        // Slot 4 names the wall material, slot 0 the ceiling and slot 8 the floor. Each appears on
        // a button and, for ceiling and floor, also on a label.
        butSelectWallMaterial.setText(w_Cover_text[4]);//название материала
        textAboveRoom.setText(w_Cover_text[0]);
        textUnderRoom.setText(w_Cover_text[8]);
        butMaterialFloor.setText(w_Cover_text[8]);
        butMaterialCeiling.setText(w_Cover_text[0]);
    }
    public void loadedDataWindowType(){
        if (cursorWindowType!=null){
            cursorWindowType.moveToFirst();
            // The window's GOST row is copied once per wall visit, and the height and width
            // watchers then edit the copy.
            if (id_line_WindowGOST ==-1) {
                id_line_WindowGOST = db.copyRow("WindowGOST", cursorWindowType.getInt(cursorWindowType.getColumnIndex("WindowGOST")));
                line_WindowGOST.add(id_line_WindowGOST);
            }
            // Loaders 4 to 6 depend on cursorWindowType, which has just been stored, so they can
            // only start here.
            restartCursor(4);
            restartCursor(5);
            restartCursor(6);

        }
    }

    public void loadedDataWindowGOST() {
        if (cursorWindowGOST != null) {
            cursorWindowGOST.moveToFirst();

            // Filling the two fields fires both window watchers. Their Edit flags were cleared in
            // loadedDataBuildTable, so these calls do not write to the database.
            editTextWidthWindow.setText(cursorWindowGOST.getString(cursorWindowGOST.getColumnIndex("Width")));
            editTextHeightWindow.setText(cursorWindowGOST.getString(cursorWindowGOST.getColumnIndex("Height")));
        }
    }

    public void loadedDataWindowBoard(){
        // Skipped while a search filter is active, since the filtered list may not contain the
        // selected board. Sets both the board's cursor position used by the height and width
        // formulas and the button label.
        if (cursorWindowBoard!=null&&filter.equals("")){
            // The loop takes the position of the frame whose _id equals the WindowType row's
            // WindowBoard. The height and width watchers later move to that position to read
            // OpticHeight.
            cursorWindowBoard.moveToFirst();
            do {
                if (cursorWindowBoard.getInt(cursorWindowBoard.getColumnIndex("_id")) ==
                        cursorWindowType.getInt(cursorWindowType.getColumnIndex("WindowBoard"))){
                id_line_WindowBoard = cursorWindowBoard.getPosition();
                butWindowBoard.setText(cursorWindowBoard.getString(cursorWindowBoard.getColumnIndex("Name")));}
            } while(cursorWindowBoard.moveToNext());
        }
    }

    public void loadedDataWindowGlass() {
        if (cursorWindowGlass != null&&filter.equals("")) {
            cursorWindowGlass.moveToFirst();
            // The glass whose _id matches WindowGlass gives the text for butKindGlassWindow.
            // Nothing is stored from this list apart from that label.
            do {
                if (cursorWindowGlass.getInt(cursorWindowGlass.getColumnIndex("_id")) ==
                        cursorWindowType.getInt(cursorWindowType.getColumnIndex("WindowGlass"))){
                    butKindGlassWindow.setText(cursorWindowGlass.getString(cursorWindowGlass.getColumnIndex("Type")));}
            } while (cursorWindowGlass.moveToNext());
        }
    }

@Override
public void onResume() {
    super.onResume();
}


    // ---------------------------------------- работа с базой данных
    public void restartCursor(int cursor){
        // The loader id selects the query in onCreateLoader. restartLoader re-runs it so that the
        // current field values (ids and filter) apply, and results come back to onLoadFinished.
        getLoaderManager().restartLoader(cursor, null, this);
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String tableName = "";
        String selection = null;
        String orderBy = null;
        String[] columns = null;
        String[] selectionArgs  = null;
        // Ids 0, 1, 2 and 4 each fetch one row by the matching working id. Ids 3, 5 and 6 fetch
        // sorted lists, and with a filter such as "brick" the argument becomes "%brick%" for a
        // LIKE match.
        if (id == 0) {
            tableName = "BuildTable";
            selection = "_id = " + id_line_BuildTable;
        }
        if (id == 1) {
            tableName = "WallType";
            selection = "_id = " + id_line_WallType;
        }
        if (id == 2) {
            tableName = "WindowType";
            selection = "_id = " + id_line_WindowType;
        }
        if (id == 3) {
            tableName = "WallMaterials";
            orderBy="Name";
            if (!filter.equals("")){
            selection = "Name LIKE ?";
            selectionArgs = new String[]{"%"+filter+"%"};}
        }
        if (id == 4) {
            tableName = "WindowGOST";
            selection= "_id = "+id_line_WindowGOST ;
        }
        if (id==5){
            tableName="WindowBoard";
            orderBy="Name";
            if (!filter.equals("")){
                selection = "Name LIKE ?";
                selectionArgs = new String[]{"%"+filter+"%"};}
        }
        if (id == 6) {
            tableName = "WindowGlass";
            orderBy="Type";
            if (!filter.equals("")){
                selection = "Type LIKE ?";
                selectionArgs = new String[]{"%"+filter+"%"};}
        }

        // columns is left null, which returns every column. loadedDataWallMaterials and
        // materialCover rely on that when they read the WallType layer columns.
        return new MyCursorLoader(getActivity(), db, tableName, columns, selection, selectionArgs, orderBy);
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Each result is stored in its cursor field before the matching loadedData method runs,
        // because those methods read the fields and start the next loaders.
        switch (loader.getId()) {
            case 0:
                //заполняем данные
                cursorBuildTable=cursor;
                loadedDataBuildTable();
                break;
            case 1:
                cursorWallType=cursor;
                loadedDataWallType();
                break;
            case 2:
                cursorWindowType=cursor;
                loadedDataWindowType();
                break;
            case 3:
                cursorWallMaterials=cursor;
                loadedDataWallMaterials();
                // The list adapter gets the new cursor after the screen has been filled from it,
                // so an open picker shows the current search result.
                adapterCursorWallMaterials.swapCursor(cursorWallMaterials);
                break;
            case 4:
                cursorWindowGOST=cursor;
                loadedDataWindowGOST();
                break;
            case 5:
                cursorWindowBoard=cursor;
                loadedDataWindowBoard();
                adapterCursorWindowBoard.swapCursor(cursorWindowBoard);
                break;
            case 6:
                cursorWindowGlass=cursor;
                loadedDataWindowGlass();
                adapterCursorWindowGlass.swapCursor(cursorWindowGlass);
                // The first completion of loader 6 is the last stage of the first load. It plays
                // the entry animations and closes the wait dialog, and ifwait stops that from
                // happening again.
                if (ifwait){
                    linear1.startAnimation(animation_frag1);
                    linear2.startAnimation(animation_frag2);
                    linear3.startAnimation(animation_frag1);
                    linear4.startAnimation(animation_frag2);
                    linear5.startAnimation(animation_frag1);
                    dialogWait.dismiss();
                    ifwait=false;
                }
                break;

        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    // ---------------------------------------- пересчет px <-> dp
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixels are dp scaled by densityDpi / 160. At 480 dpi, 120 px is 40 dp and 40 dp is 120
        // px, which is the size of the end add buttons in showCover.
        return px / (metrics.densityDpi / 160f);
    }
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }


    // ---------------------------------------- смерть фрагмента (аналог Закрыть активность)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unsaved plan has its working BuildTable row and every tracked WallType, WindowType
        // and WindowGOST copy deleted, so an abandoned edit leaves no rows behind.
        if (!saveData) {
            db.delRow("BuildTable", id_line_BuildTable);
            for (int data_line : line_WallType) db.delRow("WallType", data_line);
            for (int data_line : line_WindowType) db.delRow("WindowType", data_line);
            for (int data_line : line_WindowGOST) db.delRow("WindowGOST", data_line);

            db.delRow("WindowType", id_line_WindowType);
            db.delRow("WindowGOST", id_line_WindowGOST);
        }
        // The database opened in onCreateView is closed whether or not the plan was saved.
        db.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be com.tallerix.greenhouse.Activity. Its methods are called here and
        // later through the stored reference.
        this.activity = activity;
        ((com.tallerix.greenhouse.Activity) activity).runFragment();
        ((com.tallerix.greenhouse.Activity) activity).setTitle("Редактор");
        ((com.tallerix.greenhouse.Activity) activity).setBackground(R.drawable.background_editor);
    }

}
