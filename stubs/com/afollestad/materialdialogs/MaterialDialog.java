// Stand-in for material-dialogs' MaterialDialog 0.9.x (com.afollestad.materialdialogs, shrunk name
// c.a.a.f_2) with its Builder d_2 and callbacks m, g_2, h_2: builds a real AppCompat AlertDialog
// with title, content, an input field, a list of items or a custom view, and two buttons.
package c.a.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class f_2 extends AlertDialog {
    private final d_2 builder;
    private EditText input;

    protected f_2(final d_2 b) {
        super(b.context);
        this.builder = b;
        if (b.title != null) {
            setTitle(colored(b.title, b.titleColor));
        }
        if (b.content != null) {
            setMessage(colored(b.content, b.contentColor));
        }
        if (b.backgroundColor != null) {
            int inset = Math.round(16 * b.context.getResources().getDisplayMetrics().density);
            getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(b.backgroundColor), inset));
        }
        LinearLayout body = new LinearLayout(b.context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (b.inputCallback != null) {
            input = new EditText(b.context);
            input.setId(android.R.id.input);
            if (b.inputType != -1) {
                input.setInputType(b.inputType);
            }
            if (b.inputHint != 0) {
                input.setHint(b.inputHint);
            }
            if (b.inputPrefill != 0) {
                input.setText(b.inputPrefill);
            }
            body.addView(input);
        }
        if (b.items != null) {
            ListView list = new ListView(b.context);
            list.setId(android.R.id.list);
            list.setAdapter(new ArrayAdapter<CharSequence>(b.context, android.R.layout.simple_list_item_1, b.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    if (b.contentColor != null) {
                        row.setTextColor(b.contentColor);
                    }
                    return row;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The callback decides whether the dialog closes.
                    if (b.itemsCallback != null) {
                        b.itemsCallback.a(f_2.this, view, position, b.items[position]);
                    }
                }
            });
            body.addView(list);
        }
        if (b.customView != null) {
            View custom = b.customView;
            if (b.wrapInScrollView) {
                ScrollView scroll = new ScrollView(b.context);
                scroll.addView(custom);
                custom = scroll;
            }
            body.addView(custom);
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }
        if (b.positiveText != 0) {
            setButton(BUTTON_POSITIVE, b.context.getText(b.positiveText), (OnClickListener) null);
        }
        if (b.negativeText != 0) {
            setButton(BUTTON_NEGATIVE, b.context.getText(b.negativeText), (OnClickListener) null);
        }
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only now; their clicks go to the callbacks, and close the dialog only
        // with autoDismiss.
        final Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(b_2.POSITIVE);
                }
            });
            if (input != null && !builder.inputAllowEmpty) {
                positive.setEnabled(input.length() > 0);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positive.setEnabled(s.length() > 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(b_2.NEGATIVE);
                }
            });
        }
    }

    private void onAction(b_2 which) {
        if (which == b_2.POSITIVE) {
            if (input != null && builder.inputCallback != null) {
                builder.inputCallback.a(this, input.getText());
            }
            if (builder.onPositive != null) {
                builder.onPositive.a(this, which);
            }
        } else if (builder.onNegative != null) {
            builder.onNegative.a(this, which);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /** SingleButtonCallback */
    public interface m {
        void a(f_2 dialog, b_2 which);
    }

    /** InputCallback */
    public interface g_2 {
        void a(f_2 dialog, CharSequence input);
    }

    /** ListCallback */
    public interface h_2 {
        void a(f_2 dialog, View itemView, int which, CharSequence text);
    }

    /** Builder */
    public static class d_2 {
        final Context context;
        CharSequence title;
        CharSequence content;
        Integer titleColor;
        Integer contentColor;
        Integer backgroundColor;
        int positiveText;
        int negativeText;
        m onPositive;
        m onNegative;
        boolean autoDismiss = true;
        CharSequence[] items;
        h_2 itemsCallback;
        View customView;
        boolean wrapInScrollView;
        g_2 inputCallback;
        int inputHint;
        int inputPrefill;
        boolean inputAllowEmpty;
        int inputType = -1;

        public d_2(Context context) {
            this.context = context;
        }

        /** autoDismiss */
        public d_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** backgroundColor */
        public d_2 b(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** build */
        public f_2 c() {
            return new f_2(this);
        }

        /** content */
        public d_2 e(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        /** contentColor */
        public d_2 h(int color) {
            this.contentColor = color;
            return this;
        }

        /** customView */
        public d_2 i(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /** input: hint and prefill are string resources (0 for none). */
        public d_2 k(int hint, int prefill, boolean allowEmpty, g_2 callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmpty;
            this.inputCallback = callback;
            return this;
        }

        /** inputType */
        public d_2 m(int type) {
            this.inputType = type;
            return this;
        }

        /** items */
        public d_2 n(CharSequence[] items) {
            this.items = items;
            return this;
        }

        /** itemsCallback */
        public d_2 o(h_2 callback) {
            this.itemsCallback = callback;
            return this;
        }

        /** negativeText */
        public d_2 p(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        /** onNegative */
        public d_2 r(m callback) {
            this.onNegative = callback;
            return this;
        }

        /** onPositive */
        public d_2 s(m callback) {
            this.onPositive = callback;
            return this;
        }

        /** positiveText */
        public d_2 t(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        /** show */
        public f_2 v() {
            f_2 dialog = c();
            dialog.show();
            return dialog;
        }

        /** title */
        public d_2 w(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        /** titleColor */
        public d_2 y(int color) {
            this.titleColor = color;
            return this;
        }
    }
}
