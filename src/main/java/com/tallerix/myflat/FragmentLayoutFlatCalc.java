/*
 * Inflates the calculator layout, keeps its two inputs and result view, and registers itself as
 * the click listener of the four operator buttons. Each click parses both inputs as floats, picks
 * the operation by the clicked view's id, and writes the whole expression with its result into the
 * result view.
 */
package com.tallerix.myflat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerix.greenhouse.R;

/**
 * Калькулятор поверх планировки: два числа, + − × ÷ и результат.
 */
public class FragmentLayoutFlatCalc extends Fragment implements View.OnClickListener {

    // открыт ли калькулятор
    public boolean startCalc = false;
    private EditText editText1, editText2;
    private TextView textResult;

    public static FragmentLayoutFlatCalc newInstance(int sectionNumber) {
        FragmentLayoutFlatCalc fragment = new FragmentLayoutFlatCalc();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calc, container, false);
        editText1 = (EditText) rootView.findViewById(R.id.editTextCalc1);
        editText2 = (EditText) rootView.findViewById(R.id.editTextCalc2);
        textResult = (TextView) rootView.findViewById(R.id.textCalcResult);
        rootView.findViewById(R.id.butCalcPlus).setOnClickListener(this);
        rootView.findViewById(R.id.butCalcMinus).setOnClickListener(this);
        rootView.findViewById(R.id.butCalcMultiply).setOnClickListener(this);
        rootView.findViewById(R.id.butCalcDivide).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        float a, b;
        // Both fields must parse before any operation runs. An empty or non-numeric field shows a
        // toast and returns, leaving the previous result on screen.
        try {
            a = Float.parseFloat(editText1.getText().toString());
            b = Float.parseFloat(editText2.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Ошибка ввода", Toast.LENGTH_SHORT).show();
            return;
        }
        // String concatenation prints floats with a decimal part: 12.5 and 3 with × give "12.5 ×
        // 3.0 = 37.5".
        switch (v.getId()) {
            case R.id.butCalcPlus:
                textResult.setText(a + " + " + b + " = " + (a + b));
                break;
            case R.id.butCalcMinus:
                textResult.setText(a + " \u2212 " + b + " = " + (a - b));
                break;
            case R.id.butCalcMultiply:
                textResult.setText(a + " \u00D7 " + b + " = " + (a * b));
                break;
            case R.id.butCalcDivide:
                // Float division by zero does not throw: 5 ÷ 0 shows Infinity and 0 ÷ 0 shows NaN.
                textResult.setText(a + " \u00F7 " + b + " = " + (a / b));
                break;
        }
    }
}
