package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class XorRotateDecryptor {

    final int MODE_SUB = 0;
    final int MODE_ADD = 1;
    final int MODE_XOR = 2;

    // 32-byte key table (placeholder values)
    final byte[] keyTable = new byte[32];
    final byte[] header = {77, 90, 64, 2, 65, 119, 0, 119, 0, 46, 0, 98, 0, 97, 0, 105, 0, 100, 0, 117, 0, 121, 0, 117, 0, 110, 0, 112, 0, 97, 0, 110};
    int keyIndex;
    int mode;
    long byteCount;
    long total;


    public XorRotateDecryptor() {
        reset();
    }

    // decode bytes and return result
    public byte[] decodeBytes(byte[] input) {
        byte[] output = new byte[input.length];

        for (int i = 0; i < input.length; i++) {
            byte result_byte = input[i];
            if (mode == MODE_SUB) {
                result_byte -= keyTable[keyIndex];
            } else {
                if (mode == MODE_ADD) {
                    result_byte += keyTable[keyIndex];
                } else if (mode == MODE_XOR) {
                    result_byte ^= keyTable[keyIndex];
                }
            }
            output[i] = result_byte;
            keyIndex++;
            mode++;
            byteCount++;
            mode = mode % 3;
            if (byteCount % 8 == 0) mode = MODE_SUB;
            keyIndex = keyIndex % 32;
        }
        return output;
    }

    // decrypt file and generate decrypted file
    public int decryptFile(String inputFile, String outputFile) {
        int headerError = 0;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        reset();
        try {
            File inFile = new File(inputFile);
            FileInputStream fis = new FileInputStream(inFile);

            File outFile = new File(outputFile);
            outFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outFile);

            int byteCount;
            long pos = 0;
            while ((byteCount = fis.read(buffer)) > 0) {
                if (pos==0) {   // first block, find the header starting position
                    if(byteCount<=4) {
                        headerError = 1;
                        break;      // end of file, header not found
                    }
                    if ((buffer[0] != header[0]) || (buffer[1] != header[1])) {
                        headerError = 1;
                        break;              // header is not matched, end
                    }
                    int start_pos = buffer[2];
                    setKeyOffset((int) buffer[3]);
                    byte[] new_buffer = Arrays.copyOfRange(buffer, 4 + start_pos, byteCount);
                    byte[] result_array = decodeBytes(new_buffer);
                    int result_len = byteCount - 4 - start_pos;
                    fos.write(result_array, 0, result_len);
                } else {    // header found, start to write to file till the file end
                    byte[] result_buffer = decodeBytes(buffer);
                    fos.write(result_buffer, 0, byteCount);
                }
                pos += byteCount;
            }
            fis.close();
            fos.close();

        } catch (Exception error) {
            error.printStackTrace();
            return -1;
        }
        if(headerError !=0) return -1;
        return 0;
    }

    public void reset() {
        total = 0;
        keyIndex = 0;
        mode = MODE_SUB;
        byteCount = 0;
    }

    public void setKeyOffset(int keyOffset) {
        keyIndex = (keyOffset % 4) * 8;
    }


}
