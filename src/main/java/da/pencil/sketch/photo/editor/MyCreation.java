/*
 * Shows saved JPEG creations in a grid. onCreate builds the grid's adapter once. onResume rebuilds
 * it only after onCreationOpened has set the flag, so ordinary resumes skip the folder scan.
 * loadCreations reads the save folder under external storage, sorts it in reverse order and adds
 * each .jpg path to a new adapter.
 */
package da.pencil.sketch.photo.editor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

// Grid of the saved creations, newest first.
public class MyCreation extends AppCompatActivity {

    private GridView gridCreation;
    private boolean reloadOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        gridCreation = (GridView) findViewById(R.id.gridCreation);
        loadCreations();
    }

    // The opened creation may be deleted there, so the grid reloads on return.
    void onCreationOpened() {
        reloadOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            loadCreations();
        }
    }

    private void loadCreations() {
        CreationGridAdapter adapter = new CreationGridAdapter(this, this);
        // listFiles returns null when the path is not a readable folder; the null check then
        // leaves the adapter empty instead of failing.
        File[] files = new File(Environment.getExternalStorageDirectory() + getString(R.string.save_image_path)).listFiles();
        if (files != null) {
            // File compares by path name, so this is descending name order.
            Arrays.sort(files, Collections.<File>reverseOrder());
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    adapter.addPath(file.getAbsolutePath());
                }
            }
        }
        gridCreation.setAdapter(adapter);
    }
}
