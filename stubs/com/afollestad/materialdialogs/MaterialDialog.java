// Stand-in for material-dialogs' MaterialDialog 0.9.x (com.afollestad.materialdialogs) with its
// Builder and callbacks SingleButtonCallback, InputCallback, ListCallback: builds a real AppCompat
// AlertDialog with title, content, an input field, a list of items or a custom view, and two
// buttons.
package com.afollestad.materialdialogs;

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

/**
 * Unlike material-dialogs, whose MaterialDialog is a plain Dialog with its own layout, this stub
 * is an AppCompat AlertDialog, so title, message, buttons and spacing follow that dialog's theme.
 */
public class MaterialDialog extends AlertDialog {
    private final Builder builder;
    private EditText input;

    protected MaterialDialog(final Builder b) {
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
                        // With autoDismiss on, material-dialogs closes the dialog after a plain
                        // list pick; this stub leaves it open even then.
                        b.itemsCallback.onSelection(MaterialDialog.this, view, position, b.items[position]);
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
                    onAction(DialogAction.POSITIVE);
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
                    onAction(DialogAction.NEGATIVE);
                }
            });
        }
    }

    private void onAction(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (input != null && builder.inputCallback != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, which);
            }
        } else if (builder.onNegative != null) {
            builder.onNegative.onClick(this, which);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        Integer titleColor;
        Integer contentColor;
        Integer backgroundColor;
        int positiveText;
        int negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        boolean autoDismiss = true;
        CharSequence[] items;
        ListCallback itemsCallback;
        View customView;
        boolean wrapInScrollView;
        InputCallback inputCallback;
        int inputHint;
        int inputPrefill;
        boolean inputAllowEmpty;
        int inputType = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /** Hint and prefill are string resources (0 for none). */
        public Builder input(int hint, int prefill, boolean allowEmpty, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmpty;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder items(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }
    }
}
