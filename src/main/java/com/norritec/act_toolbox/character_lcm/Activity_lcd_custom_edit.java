package com.norritec.act_toolbox.character_lcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import app.file.ThemeHelper;

/**
 * Edits the name and the 5x8 dots of one custom LCD icon. MODE_ADD starts from a new icon,
 * MODE_EDIT from the CustomIconData extra. OK returns m_customIcon and index with RESULT_OK.
 * Dot column 0 is bit 4 of a row and column 4 is bit 0, as CustomIconAdapter draws them.
 */
public class Activity_lcd_custom_edit extends MyLangCompat implements View.OnClickListener {
    public static final int MODE_ADD = 0, MODE_EDIT = 1;

    Context context = this;
    int mode;
    int index;
    CustomIconData icon;
    EditText nameEdit;
    ImageView[] dots = new ImageView[5 * 8];
    Button btnOk, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcd_custom_edit);
        setTitle(getString(R.string.custom_icon_edit));

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.custom_icon_edit);
        ThemeHelper.enableEdgeToEdge(this);

        Bundle bun = getIntent().getExtras();
        mode = MODE_ADD;
        index = -1;
        if (bun != null) {
            mode = bun.getInt("mode", MODE_ADD);
            index = bun.getInt("index", -1);
            icon = bun.getParcelable("CustomIconData");
        }
        if (mode == MODE_ADD || icon == null)
            icon = new CustomIconData();

        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(icon.name);

        GridLayout grid = (GridLayout) findViewById(R.id.grid_dots);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(this);
            grid.addView(iv, size, size);
            dots[i] = iv;
        }
        updateDots();

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public boolean isDotOn(int row, int col) {
        return (icon.pixels[row] & (1 << (4 - col))) != 0;
    }

    public void updateDots() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(isDotOn(i / 5, i % 5) ? R.drawable.icon_lcm_dot_on16 : R.drawable.icon_lcm_dot_off16);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnOk) {
            returnIcon();
            return;
        }
        if (v == btnCancel) {
            finish();
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            if (v == dots[i]) {
                icon.pixels[i / 5] ^= (byte) (1 << (4 - i % 5));
                updateDots();
            }
        }
    }

    public void returnIcon() {
        icon.name = nameEdit.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putParcelable("m_customIcon", icon);
        bundle.putInt("index", index);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
