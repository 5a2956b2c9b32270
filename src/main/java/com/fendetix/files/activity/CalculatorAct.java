/*
 * Works both as a four-function calculator and as a number-password screen. Digit and operator
 * buttons build an expression string in input, and the = button either checks it against the
 * stored number password, records a new password, or evaluates it. The mode comes from the
 * "intent" extra and the stored password, both read once in onCreate, and isSetting chooses
 * between setting and verifying. Setting needs two matching entries of 4 to 9 digits; evaluation
 * goes through the static calculate, which uses BigDecimal and applies × and ÷ before + and −.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.ShowMessage;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 数字密码（计算器）。The "intent" extra picks the mode like the gesture screen: 0 unlocks at
 * launch with no back button, 1 verifies before PasswordChooseAct, and 2 sets a new number
 * password. While verifying it is an ordinary calculator; "=" on a typed number equal to the
 * stored one unlocks, anything else is just calculated.
 */
public class CalculatorAct extends Activity implements View.OnClickListener {
    /**
     * Shown as the result of a division by zero; appendOperator checks for it so an error cannot
     * be continued into a new expression.
     */
    private static final String ERROR = "错误";
    /**
     * SUB is a different character from the ASCII '-', so calculate can tell a minus operator from
     * the leading '-' of a negative earlier result.
     */
    private static final char ADD = '+', SUB = '−', MUL = '×', DIV = '÷';

    private String str_password = "";
    private TextView tv_title;
    private TextView tv_display;
    LinearLayout ig_back;
    TextView tv_name;
    private int intenttype = 0;
    /**
     * 0 while waiting for the first number, 1 while waiting for the confirming number.
     */
    private int edit_num = 0;
    private String password1 = "";
    /**
     * 当前输入的算式
     */
    private String input = "";
    /**
     * true while the display shows a result (or an error), so the next digit starts over.
     */
    private boolean showResult = false;

    /**
     * The first ten entries must stay btn_0 to btn_9 in that order, because onClick uses a
     * button's index in this array as the digit it types.
     */
    private static final int[] BUTTONS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_add, R.id.btn_sub,
            R.id.btn_mul, R.id.btn_div, R.id.btn_equal, R.id.btn_clear};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        BusUtils.register(this);
        MyApplication.activities.add(this);
        ig_back = findViewById(R.id.ig_back);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_display = findViewById(R.id.tv_display);
        // A missing "intent" key reads as 0.
        Bundle extras = getIntent().getExtras();
        intenttype = extras == null ? 0 : extras.getInt("intent");
        //获取存储的密码
        str_password = ConstansUtils.getPassword(CalculatorAct.this, "numberpassword");
        if (intenttype == 0) {
            tv_name.setText("计算器");
            ig_back.setVisibility(View.GONE);
        } else if (1 == intenttype) {
            tv_name.setText("验证密码");
            ig_back.setVisibility(View.VISIBLE);
        } else if (2 == intenttype) {
            tv_name.setText("设置密码");
            ig_back.setVisibility(View.VISIBLE);
        }
        // With no stored number password, modes 0 and 1 also start in setup, so the prompt shows
        // for them too.
        if (isSetting()) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("请输入4-9位数字，按=确认");
        }
        ig_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculatorAct.this.finish();
            }
        });
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        showInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
        BusUtils.unregister(this);
    }

    /**
     * Mode 2 sets a password; with no number password stored there is nothing to verify either.
     */
    private boolean isSetting() {
        return intenttype == 2 || TextUtils.isEmpty(str_password);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            input = "";
            showResult = false;
            showInput();
        } else if (id == R.id.btn_equal) {
            onEqual();
        } else if (id == R.id.btn_add) {
            appendOperator(ADD);
        } else if (id == R.id.btn_sub) {
            appendOperator(SUB);
        } else if (id == R.id.btn_mul) {
            appendOperator(MUL);
        } else if (id == R.id.btn_div) {
            appendOperator(DIV);
        } else {
            for (int i = 0; i <= 9; i++) {
                if (id == BUTTONS[i]) {
                    appendDigit(i);
                    break;
                }
            }
        }
    }

    private void appendDigit(int digit) {
        // A digit after a result or an error starts a fresh expression instead of appending to it:
        // with 46 shown, pressing 7 shows 7.
        if (showResult) {
            input = "";
            showResult = false;
        }
        input += digit;
        showInput();
    }

    private void appendOperator(char op) {
        if (showResult) {
            // 结果可以继续参与计算，错误不行
            if (ERROR.equals(input)) {
                return;
            }
            showResult = false;
        }
        if (input.isEmpty()) {
            return;
        }
        // A second operator replaces the previous one, so 5+ followed by × gives 5×. Two operators
        // never stand in a row, and calculate relies on that.
        if (isOperator(input.charAt(input.length() - 1))) {
            input = input.substring(0, input.length() - 1);
        }
        input += op;
        showInput();
    }

    private void onEqual() {
        // Pressing = on an empty display or on a result already shown does nothing, so a result is
        // never evaluated twice.
        if (input.isEmpty() || showResult) {
            return;
        }
        if (isSetting()) {
            // In setup the raw input is passed on with any operators in it; the pattern in
            // setPassword rejects anything that is not 4 to 9 digits.
            setPassword(input);
            return;
        }
        //验证密码
        if (str_password.equals(input)) {
            input = "";
            showInput();
            // Mode 0 opens IndexActivity and mode 1 opens PasswordChooseAct; in both cases the
            // calculator finishes, so going back does not return to it.
            if (intenttype == 0) {
                IntentUtils.getInstance().openActivity(CalculatorAct.this, IndexActivity.class);
                finish();
            } else if (1 == intenttype) {
                IntentUtils.getInstance().openActivity(CalculatorAct.this, PasswordChooseAct.class);
                finish();
            }
            return;
        }
        // 不是密码就当普通计算器用
        input = calculate(input);
        showResult = true;
        showInput();
    }

    /**
     * Setup needs the same number twice. After a mismatch edit_num stays 1, so the next number is
     * compared with the first one again.
     */
    private void setPassword(String number) {
        input = "";
        showInput();
        if (!number.matches("\\d{4,9}")) {
            ShowMessage.showToast(CalculatorAct.this, "请输入4-9位数字");
            return;
        }
        if (edit_num == 0) {
            password1 = number;
            edit_num = 1;
            tv_title.setText("请再次输入，按=确认");
        } else if (!password1.equals(number)) {
            ShowMessage.showToast(CalculatorAct.this, "两次输入不一致");
        } else {
            // The gesture password is cleared so only the number one stays stored.
            ConstansUtils.putPassword(CalculatorAct.this, "picturepassword", "");
            ConstansUtils.putPassword(CalculatorAct.this, "numberpassword", number);
            // BusUtils delivers these two tags to whatever subscribers are registered for them at
            // the time they are posted.
            BusUtils.post("刷新密码");
            BusUtils.post("关闭密码选择页");
            ShowMessage.showToast(CalculatorAct.this, "设置成功");
            finish();
        }
    }

    private void showInput() {
        tv_display.setText(input.isEmpty() ? "0" : input);
    }

    private static boolean isOperator(char c) {
        return c == ADD || c == SUB || c == MUL || c == DIV;
    }

    /**
     * 计算算式（× ÷ 先于 + −），整数结果不带小数点，除以 0 返回"错误"。
     * A number may start with '-' (a negative earlier result) and contain '.'.
     */
    static String calculate(String expr) {
        // expr must not be empty, which onEqual guarantees. A trailing operator is dropped, so 5+
        // evaluates as 5.
        if (isOperator(expr.charAt(expr.length() - 1))) {
            expr = expr.substring(0, expr.length() - 1);
        }
        List<BigDecimal> numbers = new ArrayList<>();
        List<Character> ops = new ArrayList<>();
        int i = 0;
        // Splits the expression into alternating numbers and operators, so numbers always has one
        // more entry than ops. For 2+3×4−1 this gives numbers [2, 3, 4, 1] and ops [+, ×, −].
        while (i < expr.length()) {
            int start = i;
            // Only a negative result at the very start can begin with '-', because after an
            // operator only digits are appended.
            if (expr.charAt(i) == '-') {
                i++;
            }
            while (i < expr.length() && !isOperator(expr.charAt(i))) {
                i++;
            }
            numbers.add(new BigDecimal(expr.substring(start, i)));
            if (i < expr.length()) {
                ops.add(expr.charAt(i));
                i++;
            }
        }
        // 先算乘除
        List<BigDecimal> terms = new ArrayList<>();
        List<Character> signs = new ArrayList<>();
        // × and ÷ fold into current, while + or − closes the current term. In the example, 2 is
        // stored before +, 3×4 folds to 12, which is stored before −, and 1 is the last term,
        // giving terms [2, 12, 1] and signs [+, −].
        BigDecimal current = numbers.get(0);
        for (int k = 0; k < ops.size(); k++) {
            char op = ops.get(k);
            BigDecimal next = numbers.get(k + 1);
            if (op == MUL) {
                current = current.multiply(next);
            } else if (op == DIV) {
                if (next.signum() == 0) {
                    return ERROR;
                }
                // DECIMAL128 keeps 34 significant digits, so 1÷3 returns a finite quotient instead
                // of throwing ArithmeticException.
                current = current.divide(next, MathContext.DECIMAL128);
            } else {
                terms.add(current);
                signs.add(op);
                current = next;
            }
        }
        terms.add(current);
        // 再算加减
        BigDecimal result = terms.get(0);
        for (int k = 0; k < signs.size(); k++) {
            result = signs.get(k) == ADD ? result.add(terms.get(k + 1)) : result.subtract(terms.get(k + 1));
        }
        // A result with more than 10 decimals is rounded half up to 10, so 1÷3 shows as
        // 0.3333333333.
        if (result.scale() > 10) {
            result = result.setScale(10, RoundingMode.HALF_UP);
        }
        // stripTrailingZeros turns 2.50 into 2.5 and an exact 6÷3 into 2, and toPlainString prints
        // 100 rather than 1E+2.
        return result.stripTrailingZeros().toPlainString();
    }
}
