/*
 * Feeds the saved-creation grid. addPath collects image path strings, getCount reports how many
 * there are, and getView builds one cell per position. Each cell loads the image at its path with
 * Glide and gets a click listener that opens it. The MyCreation screen is both the Glide context
 * and, through CreationItemClickListener, the place where the share screen is started.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

// Adapter class that is used to display all photo in my creation screen
// display in grid format
public class CreationGridAdapter extends BaseAdapter {
    final MyCreation creation;
    private LayoutInflater inflater;
    /**
     * Raw list holding the String paths given to addPath; getView and the click listener cast each
     * entry back to String.
     */
    ArrayList paths = new ArrayList();

    public CreationGridAdapter(MyCreation creation, Context context) {
        this.creation = creation;
        inflater = LayoutInflater.from(context);
    }

    void addPath(String s) {
        paths.add(s);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View v, ViewGroup parent) {

        // A new cell is inflated on every call; the passed-in view is not reused.
        v = inflater.inflate(R.layout.support_grid, parent, false);
        ImageView imgDisplay = (ImageView) v.findViewById(R.id.imgSubCreation);
        imgDisplay.setOnClickListener(new CreationItemClickListener(this, position));
        Glide.with(creation).load((String) paths.get(position))
                .into(imgDisplay);

        return v;
    }

}
