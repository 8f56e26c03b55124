/*
 * Takes a typed string and draws each character as a small black-on-white glyph bitmap, then
 * exports all glyphs as a C source array and, if chosen, a raw .bin file in the app's share
 * folder. A Convert click copies the input into config.label through readInput, validates it for
 * the selected size, checks for existing files and calls convert. convert renders the characters
 * in string order and passes each one to writeCharBitmap, which fills one shared StringBuilder and
 * byte array at a running offset. The config object is shared by the list adapter, both dialogs
 * and the conversion. The size spinner position (0, 1, 2) indexes every per-size table.
 */
package com.norritec.act_toolbox.glcd.chartool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import callback.OnDialogResultListener;
import app.file.AssetReader;
import app.file.DialogHelper;
import app.file.FileUtil;
import app.file.FileUtils;
import app.file.ThemeHelper;

import bitmap.export.BitmapConverter;
import bitmap.export.BitmapFontAdapter;
import bitmap.export.CodeFileWriter;
import bitmap.export.ScanDirectionDialog;

import com.norritec.common.Activity_webview;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

public class Activity_font2bmp extends MyLangCompat {
    Myapp app;
    TextView tvText, tvPattern;
    ImageView previewImage, patternImage;
    EditText inputEdit;
    Spinner sizeSpinner;
    ListView listView;
    BitmapFontAdapter adapter;
    Button convertButton;
    /**
     * Shared with the list adapter and both dialogs; setConfig may replace the whole object, so
     * each use reads this field anew.
     */
    OutputFileOptions config;
    IAPData iapData;
    final String tag = "test";
    Context context = this;
    boolean debugVisible = false;

    /**
     * Runs the checks in order (empty text, character set, existing .c, existing .bin) and stops
     * at the first failure; only then is convert called.
     */
    public void OnBtnConvert_Click(View v) {
        readInput();
        String label = config.label;

        if (label.length() == 0) {
            Toast.makeText(context, getString(R.string.please_input_a_string), Toast.LENGTH_SHORT).show();
            return;
        }

        // For the two smaller sizes, any character above 0x7F rejects the whole string.
        if (!isAsciiOnly(label)) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), "Please enter char with ASCII 32~127");
            return;
        }

        String cPath = app.getSharePath() + "/" + String.format("%s.c", config.fileName);
        // With overwrite off, an existing .c file of the same name blocks the export.
        if (!config.overwrite && FileUtil.fileExists(cPath)) {
            Toast.makeText(context, config.fileName + getString(R.string.c_file_exist_error), Toast.LENGTH_LONG).show();
            return;
        }

        String binPath = app.getSharePath() + "/" + String.format("%s.bin", config.fileName);
        // The .bin file only blocks the export when binary output is turned on.
        if (!config.overwrite && FileUtil.fileExists(binPath) && config.genBinary) {
            Toast.makeText(context, config.fileName + getString(R.string.bin_file_exist_error), Toast.LENGTH_LONG).show();
            return;
        }

        convert(label, config.scanMethod);
    }

    public void resetDefaults() {
        // Sets both the stored label and the input to "A"; it needs config, so onCreate calls it
        // after creating config.
        config.label = "A";
        inputEdit.setText("A");
    }

    /**
     * Scan directions 0 and 1 use the vertical encoder and any other value the horizontal one. The
     * encoder's return is treated as the offset after this glyph, so subtracting index_offset
     * gives the bytes written: 32 at offset 16 gives 16.
     */
    public int writeCharBitmap(StringBuilder sb, Bitmap bmp, char ch, int scanDirection, byte[] buf, int index_offset, boolean bend, int iCharSize) {
        if (scanDirection == 0 || scanDirection == 1) {
            return BitmapConverter.encodeVertical(sb, bmp, ch, scanDirection, buf, index_offset, bend, iCharSize) - index_offset;
        } else {
            return BitmapConverter.encodeHorizontal(sb, bmp, ch, scanDirection, buf, index_offset, bend, iCharSize) - index_offset;
        }
    }

    public boolean isAsciiOnly(String text) {
        int iCharsizeType = sizeSpinner.getSelectedItemPosition();
        // Spinner positions 0 and 1 check each char; any other position accepts every string.
        if (iCharsizeType == 0 || iCharsizeType == 1) {
            // these 2 types can only handle ASCII
            boolean bOK = true;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c > 0x7F) {
                    bOK = false;
                }
            }
            return bOK;
        } else {
            // type is 16x16, so can print any unicode.
            return true;
        }
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout.
     */
    public void bindViews() {
        tvText = findViewById(R.id.tv_text);
        tvPattern = findViewById(R.id.tv_pattern);
        previewImage = findViewById(R.id.imageView1);
        patternImage = findViewById(R.id.imageView2);
        listView = findViewById(R.id.lv);
        inputEdit = findViewById(R.id.et_input);
        sizeSpinner = findViewById(R.id.spinner_size);

        // Hide debug section if not visible
        if (!debugVisible) {
            LinearLayout llDebug = findViewById(R.id.ll_debug);
            llDebug.setVisibility(View.GONE);
        }

        convertButton = findViewById(R.id.btn_convert);
    }

    public void showHelp() {
        // Opens the bundled help page for this tool in the shared web view activity.
        String s = AssetReader.resolveAssetPath(context, "lcdtool_string/string_tool_help.html");
        Bundle b = new Bundle();
        b.putString("html", s);
        b.putString("Title", getString(R.string.help));
        Intent in = new Intent(context, Activity_webview.class);
        in.putExtras(b);
        startActivity(in);
    }

    /**
     * Three tables indexed by spinner position give the bitmap width, height and text size for
     * 8x8, 8x16 and 16x16.
     */
    public void convert(String text, int iScanMethod) {
        int charwidth[] = {8, 8, 16};
        int charheight[] = {8, 16, 16};
        int textsize[] = {9, 14, 14};
        int index_offset = 0;
        StringBuilder sb = new StringBuilder();

        // An empty string returns before anything is allocated or written.
        if (text.length() == 0) {
            return;
        }

        int iCharsizeType = sizeSpinner.getSelectedItemPosition();
        byte[] arr = null;

        switch (iCharsizeType) {
            case 0: // 8x8
                // Each buffer holds width × height / 8 bytes per char: "ABC" at 16x16 takes 96
                // bytes.
                arr = new byte[8 * text.length()];
                break;
            case 1: // 8x16
                arr = new byte[16 * text.length()];
                break;
            case 2: // 16x16
                arr = new byte[32 * text.length()];
                break;
        }

        // One Paint serves every glyph; its colour, style and typeface are set again inside the
        // loop.
        Paint pt = new Paint();
        pt.setTextSize(textsize[iCharsizeType]);
        CheckBox cbBold = findViewById(R.id.cb_bold);
        CheckBox cbItalic = findViewById(R.id.cb_italic);
        CheckBox cbInverse = findViewById(R.id.cb_inverse);
        int font_type = Typeface.NORMAL;

        // Bold and italic together map to BOLD_ITALIC; otherwise the single checked style wins,
        // else NORMAL.
        if (cbBold.isChecked() && cbItalic.isChecked()) {
            font_type = Typeface.BOLD_ITALIC;
        } else if (cbBold.isChecked()) {
            font_type = Typeface.BOLD;
        } else if (cbItalic.isChecked()) {
            font_type = Typeface.ITALIC;
        }

        for (int index = 0; index < text.length(); index++) {
            // Each glyph is one char of the string, drawn on its own bitmap.
            String c = text.substring(index, index + 1);

            float textAscent = -pt.ascent();
            int textWidth = (int) (pt.measureText(c) + 0.5f); // round
            float textDescent = pt.descent();

            Bitmap image = Bitmap.createBitmap(charwidth[iCharsizeType], charheight[iCharsizeType], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            pt.setColor(Color.WHITE);
            pt.setStyle(Paint.Style.FILL);
            // drawPaint fills the whole bitmap with white before the black glyph is drawn at y =
            // ascent.
            canvas.drawPaint(pt);
            pt.setColor(Color.BLACK);
            pt.setTextAlign(Paint.Align.LEFT);
            pt.setTypeface(Typeface.create("monospace", font_type));

            int char_width = charwidth[iCharsizeType];
            // Centres horizontally by integer division: width 16 and text width 9 give x = 3.
            canvas.drawText(c, ((char_width - textWidth) / 2), textAscent, pt);

            if (cbInverse.isChecked()) {
                image = BitmapConverter.invertColors(image);
            }
            // The preview is replaced for every char, so after the loop it shows the last one.
            previewImage.setImageBitmap(image);
            showPreview(image);

            // Flags the final char to the encoder.
            boolean bEnd = (index == text.length() - 1);
            int bytes_written = writeCharBitmap(sb, image, text.charAt(index), iScanMethod, arr, index_offset, bEnd, iCharsizeType);

            // The running offset is where the next char's bytes start in arr.
            index_offset += bytes_written;
        }

        String[] arrayNames = {"font8x8", "font8x16", "font16x16"};

        String filename_c = config.fileName + ".c";
        String filename_b = config.fileName + ".bin";
        String filepath_c = app.getSharePath() + "/" + filename_c;
        String filepath_b = app.getSharePath() + "/" + filename_b;

        // The array name follows the spinner index; the C file is always written and the .bin only
        // when genBinary is set.
        CodeFileWriter.writeCSource(context, sb, filepath_c, iScanMethod, arrayNames[iCharsizeType]);

        String msg;
        if (config.genBinary) {
            CodeFileWriter.writeBinaryFile(context, filepath_b, arr);
            msg = String.format("%s, %s " + getString(R.string.are_generated), filename_c, filename_b);
        } else {
            msg = String.format("%s " + getString(R.string.are_generated), filename_c);
        }
        // Both paths are passed to the media scan.
        FileUtils.scanMediaFiles(context, new String[]{filepath_c, filepath_b});

        // Advances the file name suffix after an export and refreshes the list to show it.
        if (config.autoIncrement) {
            config.incrementSuffix();
            adapter.notifyDataSetChanged();
        }

        DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font2bmp);
        app = (Myapp) getApplicationContext();

        bindViews();

        setTitle(R.string.String_tool);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.String_tool);
        ThemeHelper.enableEdgeToEdge(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iapData = bundle.getParcelable("IAPData");
        }
        // config must exist before the adapter is built and before resetDefaults writes its label.
        config = new OutputFileOptions("");

        // init listview
        adapter = new BitmapFontAdapter(context, config);
        listView.setAdapter(adapter);

        // Set OnItemClickListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row 0 opens the scan method dialog; any other row opens the output file dialog.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    showScanMethodDialog();
                } else {
                    showOutputFileDialog();
                }
            }
        });

        resetDefaults();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Purchase check
        if (!iapData.purchased) {
            convertButton.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_lcdtool, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_help) {
            showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the options object with the dialog's result and rebinds the adapter to it.
     */
    public void setConfig(OutputFileOptions opt) {
        this.config = opt;
        adapter.setModel(config);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the scan method in place and refreshes the list so row 0 shows it.
     */
    public void setScanMethod(int iScan) {
        this.config.scanMethod = iScan;
        adapter.setModel(config);
        adapter.notifyDataSetChanged();
    }

    public void showOutputFileDialog() {
        OutputFileDialog dlg = new OutputFileDialog();
        dlg.init(context, this, getString(R.string.Output_file), config);
        dlg.showDialog();
        dlg.setListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(final String str_data_read, final int result_code) {
                // Only OutputFileDialog.resultCode applies the edited options.
                if (result_code == OutputFileDialog.resultCode) {
                    setConfig(dlg.options);
                }
            }
        });
    }

    /**
     * Must run before the label is checked, since OnBtnConvert_Click reads config.label, not the
     * input field.
     */
    public void readInput() {
        config.label = inputEdit.getText().toString();
    }

    public void showScanMethodDialog() {
        ScanDirectionDialog dlg = new ScanDirectionDialog();
        dlg.setup(context, this, getString(R.string.Scan_method), config.scanMethod);
        dlg.show();
        dlg.setListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(final String str_data_read, final int result_code) {
                // Only a confirmed choice changes the scan method.
                if (result_code == ScanDirectionDialog.CONFIRM_CODE) {
                    setScanMethod(dlg.scanDirection);
                }
            }
        });
    }

    public void showPreview(Bitmap image) {
        // Shows the glyph as a text pattern beside the image preview.
        StringBuilder sb = BitmapConverter.toAsciiArt(image);
        tvPattern.setText(sb.toString());
    }
}
