/*
 * Draws a range of character codes into small black-on-white glyph bitmaps and exports them as a C
 * source array and, if chosen, a raw .bin file in the app's share folder. A Convert click reads
 * the two code inputs through readRange, orders and validates them, checks for existing files,
 * then calls convert. convert renders one bitmap per code and hands it to writeCharBitmap, which
 * appends C text to one shared StringBuilder and bytes to one shared array at a running offset.
 * The outputOptions object is shared by the list adapter, both dialogs and the conversion. The
 * size spinner position (0, 1, 2) indexes every per-size table.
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
import app.file.NumberParser;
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

public class Activity_charset2 extends MyLangCompat {
    Myapp app;
    TextView tvText, tvPattern;
    ImageView previewImage, patternImage;
    Spinner sizeSpinner;
    ListView listView;
    BitmapFontAdapter adapter;
    EditText startInput, endInput;
    CheckBox hexCheckBox;
    Button convertButton;
    /**
     * Shared with the list adapter and both dialogs; setConfig may replace the whole object, so
     * each use reads this field anew.
     */
    OutputFileOptions outputOptions;
    IAPData iapData;
    /**
     * Set by readRange from the two inputs and swapped into ascending order by OnBtnConvert_Click
     * before isRangeValid and convert read them.
     */
    int startCode, endCode;
    final String tag = "test";
    Context context = this;
    boolean debugVisible = false;

    /**
     * Runs the checks in order (empty input, ordering, range, existing .c, existing .bin) and
     * stops at the first failure, so convert only runs once all of them pass.
     */
    public void OnBtnConvert_Click(View v) {
        readRange();
        String startText = startInput.getText().toString();
        String endText = endInput.getText().toString();

        // readRange has already put the 32/127 fallbacks into the fields, so the raw text is
        // tested here to tell an empty box apart.
        if (startText.length() == 0 || endText.length() == 0) {
            Toast.makeText(context, getString(R.string.please_input_charset_range), Toast.LENGTH_SHORT).show();
            return;
        }

        // A reversed range is accepted and swapped, e.g. start 127 and end 32 become 32..127,
        // since isRangeValid and the loop in convert need start <= end.
        if (startCode > endCode) {
            int temp = startCode;
            startCode = endCode;
            endCode = temp;
        }

        if (!isRangeValid()) {
            // Spinner position 2 gets the wider-range message; positions 0 and 1 get the ASCII
            // message.
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(sizeSpinner.getSelectedItemPosition() == 2 ? R.string.please_enter_char_in_bmp : R.string.please_enter_char_with_ascii));
            return;
        }

        String cPath = app.getSharePath() + "/" + outputOptions.fileName + ".c";
        // With overwrite off, an existing .c file of the same name blocks the whole export.
        if (!outputOptions.overwrite && FileUtil.fileExists(cPath)) {
            Toast.makeText(context, outputOptions.fileName + getString(R.string.c_file_exist_error), Toast.LENGTH_LONG).show();
            return;
        }

        String binPath = app.getSharePath() + "/" + outputOptions.fileName + ".bin";
        // The .bin file only blocks the export when binary output is turned on.
        if (!outputOptions.overwrite && FileUtil.fileExists(binPath) && outputOptions.genBinary) {
            Toast.makeText(context, outputOptions.fileName + getString(R.string.bin_file_exist_error), Toast.LENGTH_LONG).show();
            return;
        }

        convert(outputOptions.scanMethod);
    }

    /**
     * Runs after the checkbox has toggled, so the text still holds the old base: when it becomes
     * checked, the fields are read as decimal and rewritten as hex ("32" becomes "20", "127"
     * becomes "7F"), and the reverse when it is cleared. 32 and 127 are passed as fallbacks.
     */
    public void OnHex_Click(View v) {
        if (hexCheckBox.isChecked()) {
            int start10 = NumberParser.parseIntOrDefault(startInput.getText().toString(), 32);
            int stop10 = NumberParser.parseIntOrDefault(endInput.getText().toString(), 127);
            startInput.setText(String.format("%X", start10));
            endInput.setText(String.format("%X", stop10));
        } else {
            int starthex = NumberParser.parseHexOrDefault(startInput.getText().toString(), 32);
            int stophex = NumberParser.parseHexOrDefault(endInput.getText().toString(), 127);
            startInput.setText(String.format("%d", starthex));
            endInput.setText(String.format("%d", stophex));
        }
    }

    public void resetDefaults() {
        // Needs outputOptions to exist, so onCreate calls this only after creating it.
        outputOptions.label = "A";
        startInput.setText("32");
        endInput.setText("127");
    }

    /**
     * Scan directions 0 and 1 use the vertical encoder and any other value the horizontal one. The
     * encoder's return is taken as the offset after this glyph, so the difference is the byte
     * count: a return of 24 at index_offset 16 gives 8.
     */
    public int writeCharBitmap(StringBuilder sb, Bitmap bmp, char ch, int scanDirection, byte[] buf, int index_offset, boolean bend, int iCharSize) {
        int nextOffset;
        if (scanDirection == 0 || scanDirection == 1) {
            nextOffset = BitmapConverter.encodeVertical(sb, bmp, ch, scanDirection, buf, index_offset, bend, iCharSize);
        } else {
            nextOffset = BitmapConverter.encodeHorizontal(sb, bmp, ch, scanDirection, buf, index_offset, bend, iCharSize);
        }
        return nextOffset - index_offset;
    }

    /**
     * Spinner positions 0 and 1 (8x8 and 8x16) only accept codes 32..127 at both ends. Any other
     * position accepts codes 0..0xFFFF, since each glyph is handed to the encoder as one char.
     * This expects startCode and endCode to be already ordered.
     */
    public boolean isRangeValid() {
        int iCharsizeType = sizeSpinner.getSelectedItemPosition();
        if ((iCharsizeType == 0) || (iCharsizeType == 1)) {
            // these 2 types can only handle 32~127
            boolean bOK = true;
            if ((startCode < 32) || (startCode > 127)) {
                bOK = false;
            }
            if ((endCode < 32) || (endCode > 127)) {
                bOK = false;
            }
            return bOK;
        } else {
            // type is 16x16, so can print any char of the basic multilingual plane.
            return (startCode >= 0) && (endCode <= 0xFFFF);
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
        sizeSpinner = findViewById(R.id.spinner_size);

        // Hide debug section if not visible
        if (!debugVisible) {
            LinearLayout llDebug = findViewById(R.id.ll_debug);
            llDebug.setVisibility(View.GONE);
        }

        startInput = findViewById(R.id.et_input1);
        endInput = findViewById(R.id.et_input2);
        hexCheckBox = findViewById(R.id.cb_hex);
        convertButton = findViewById(R.id.btn_convert);
    }

    public void showHelp() {
        // Opens the bundled help page in the shared web view activity, passing the resolved path
        // and a title as extras.
        String s = AssetReader.resolveAssetPath(context, "lcdtool_charset/charset_help.html");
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
    public void convert(int iScanMethod) {
        int charwidth[] = {8, 8, 16};
        int charheight[] = {8, 16, 16};
        int textsize[] = {9, 14, 14};
        int index_offset = 0;
        StringBuilder sb = new StringBuilder();

        // Inclusive count, e.g. 32..127 gives 96 glyphs.
        int iCharCount = endCode - startCode + 1;
        int iCharsizeType = sizeSpinner.getSelectedItemPosition();
        byte[] arr = null;

        switch (iCharsizeType) {
            case 0: // 8x8
                // Each buffer holds width × height / 8 bytes per glyph: 96 glyphs at 8x16 take
                // 1536 bytes.
                arr = new byte[8 * iCharCount];
                break;
            case 1: // 8x16
                arr = new byte[16 * iCharCount];
                break;
            case 2: // 16x16
                arr = new byte[32 * iCharCount];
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

        for (int index = startCode; index <= endCode; index++) {
            // isRangeValid keeps the codes within 0xFFFF, so each code is a single char.
            char[] c = Character.toChars(index);
            String text = new String(c);

            // Drawing at y = ascent puts the top of the font's ascent at row 0 of the bitmap.
            float textAscent = -pt.ascent();
            int textWidth = (int) (pt.measureText(text) + 0.5f); // round
            float textDescent = pt.descent();

            Bitmap image = Bitmap.createBitmap(charwidth[iCharsizeType], charheight[iCharsizeType], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            pt.setColor(Color.WHITE);
            pt.setStyle(Paint.Style.FILL);
            // drawPaint fills the whole bitmap with white before the black glyph is drawn.
            canvas.drawPaint(pt);
            pt.setColor(Color.BLACK);
            pt.setTextAlign(Paint.Align.LEFT);
            pt.setTypeface(Typeface.create("monospace", font_type));

            int char_width = charwidth[iCharsizeType];
            // Centres horizontally by integer division: width 8 and text width 5 give x = 1; wider
            // text gives a negative x and is clipped.
            canvas.drawText(text, ((char_width - textWidth) / 2), textAscent, pt);

            if (cbInverse.isChecked()) {
                image = BitmapConverter.invertColors(image);
            }
            // The preview is replaced for every glyph, so after the loop it shows the last code in
            // the range.
            previewImage.setImageBitmap(image);
            showPreview(image);

            // Flags the last glyph to the encoder.
            boolean bEnd = (index == endCode);
            int bytes_written = writeCharBitmap(sb, image, text.charAt(0), iScanMethod, arr, index_offset, bEnd, iCharsizeType);

            // The running offset is where the next glyph's bytes start in arr.
            index_offset += bytes_written;
        }

        // The C array name follows the same spinner index as the size tables.
        String[] arrayNames = {"charset8x8", "charset8x16", "charset16x16"};
        String filename_c = outputOptions.fileName + ".c";
        String filename_b = outputOptions.fileName + ".bin";
        String filepath_c = app.getSharePath() + "/" + filename_c;
        String filepath_b = app.getSharePath() + "/" + filename_b;

        // The C source is always written; the .bin only when genBinary is set.
        CodeFileWriter.writeCSource(context, sb, filepath_c, iScanMethod, arrayNames[iCharsizeType]);

        String msg;
        if (outputOptions.genBinary) {
            CodeFileWriter.writeBinaryFile(context, filepath_b, arr);
            msg = String.format("%s, %s " + getString(R.string.are_generated), filename_c, filename_b);
        } else {
            msg = String.format("%s " + getString(R.string.are_generated), filename_c);
        }
        // Both paths are passed to the media scan.
        FileUtils.scanMediaFiles(context, new String[]{filepath_c, filepath_b});

        // Advances the file name suffix after a successful export and refreshes the list so it
        // shows the new name.
        if (outputOptions.autoIncrement) {
            outputOptions.incrementSuffix();
            adapter.notifyDataSetChanged();
        }

        DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charset2);
        // The app object provides the share folder used for every output path.
        app = (Myapp) getApplicationContext();

        bindViews();

        setTitle(R.string.Charset_tool);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.Charset_tool);
        ThemeHelper.enableEdgeToEdge(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iapData = bundle.getParcelable("IAPData");
        }

        // init listview
        String baseName = "charset";   // default base filename
        // outputOptions must exist before the adapter is built and before resetDefaults writes its
        // label.
        outputOptions = new OutputFileOptions("");
        outputOptions.baseFileName = baseName;

        adapter = new BitmapFontAdapter(context, outputOptions);

        listView.setAdapter(adapter);

        // Set OnItemClickListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
     * Replaces the options object with the one from the dialog and points the adapter at it, so
     * the list and the next conversion use the same object.
     */
    public void setConfig(OutputFileOptions opt) {
        this.outputOptions = opt;
        adapter.setModel(outputOptions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the scan method in place, then refreshes the list so row 0 shows the new value.
     */
    public void setScanMethod(int iScan) {
        this.outputOptions.scanMethod = iScan;
        adapter.setModel(outputOptions);
        adapter.notifyDataSetChanged();
    }

    public void showOutputFileDialog() {
        OutputFileDialog dlg = new OutputFileDialog();
        dlg.init(context, this, getString(R.string.Output_file), outputOptions);
        dlg.showDialog();
        // The listener only applies the dialog's options when it reports
        // OutputFileDialog.resultCode.
        dlg.setListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(final String str_data_read, final int result_code) {
                if (result_code == OutputFileDialog.resultCode) {
                    setConfig(dlg.options);
                }
            }
        });
    }

    /**
     * Reads the end field as hex when the checkbox is checked, else as decimal, with 127 as the
     * fallback.
     */
    public int getEndCode() {
        int result;
        if (hexCheckBox.isChecked()) {
            result = NumberParser.parseHexOrDefault(endInput.getText().toString(), 127);
        } else {
            result = NumberParser.parseIntOrDefault(endInput.getText().toString(), 127);
        }
        return result;
    }

    public int getStartCode() {
        int result;
        if (hexCheckBox.isChecked()) {
            result = NumberParser.parseHexOrDefault(startInput.getText().toString(), 32);
        } else {
            result = NumberParser.parseIntOrDefault(startInput.getText().toString(), 32);
        }
        return result;
    }

    /**
     * Must run before any check or conversion that reads startCode and endCode.
     */
    public void readRange() {
        startCode = getStartCode();
        endCode = getEndCode();
    }

    public void showScanMethodDialog() {
        ScanDirectionDialog dlg = new ScanDirectionDialog();
        dlg.setup(context, this, getString(R.string.Scan_method), this.outputOptions.scanMethod);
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
