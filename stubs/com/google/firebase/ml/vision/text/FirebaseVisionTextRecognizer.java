// Stand-in for Firebase ML Vision's FirebaseVisionTextRecognizer: hands the image on to the
// stand-in com.google.android.gms.vision TextRecognizer (tesseract) and answers with a completed
// Task (the real play-services-tasks) holding the paragraphs joined by blank lines.
package com.google.firebase.ml.vision.text;

import android.util.SparseArray;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {

    public FirebaseVisionTextRecognizer() {
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        // Runs tesseract on the caller's thread; Firebase's Task completes later.
        SparseArray<TextBlock> blocks = new TextRecognizer.Builder(null).build()
                .detect(new Frame.Builder().setBitmap(image.getBitmap()).build());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < blocks.size(); i++) {
            if (text.length() > 0) text.append("\n\n");
            text.append(blocks.valueAt(i).getValue());
        }
        return Tasks.forResult(new FirebaseVisionText(text.toString()));
    }
}
