// Stand-in for Google Play services Vision's TextRecognizer: the recognition is handed to Debian's
// tesseract-ocr (English). detect() writes the frame's bitmap to a temporary PNG, runs
// `tesseract <png> stdout -l eng` and returns one TextBlock per paragraph (text between blank
// lines, trimmed, empty ones left out). No text (or no tesseract) gives an empty array.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    private static final String TESSERACT = "/usr/bin/tesseract";

    private TextRecognizer() {
    }

    public boolean isOperational() {
        // True only when tesseract is executable; Vision's isOperational instead reports whether
        // its on-device detector is ready.
        return new File(TESSERACT).canExecute();
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        String text;
        try {
            text = runTesseract(frame.getBitmap());
        } catch (IOException e) {
            Log.w("TextRecognizer", "tesseract failed", e);
            return blocks;
        }
        for (String paragraph : text.split("\\n\\s*\\n")) {
            String value = paragraph.trim();
            if (!value.isEmpty()) blocks.append(blocks.size(), new TextBlock(value));
        }
        return blocks;
    }

    /** Each detect() runs its own tesseract process, so nothing is held between calls. */
    public void release() {
    }

    private static String runTesseract(Bitmap bitmap) throws IOException {
        File png = File.createTempFile("frame", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder(TESSERACT, png.getAbsolutePath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) throw new IOException("tesseract exited with " + process.exitValue());
            return text;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            png.delete();
        }
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
