/*
 * Opens one saved creation. On click it starts ShareImage with the path at the stored grid
 * position as the intent data, then calls onCreationOpened on the MyCreation screen.
 */
package da.pencil.sketch.photo.editor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CreationItemClickListener implements View.OnClickListener {

    final CreationGridAdapter adapter;
    final int position;

    /**
     * position is fixed when the cell is built, and it indexes adapter.paths as that list stands
     * at click time.
     */
    CreationItemClickListener(CreationGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * listener class which is used to display particular photo from creation
     */
    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent().setClass(adapter.creation, ShareImage.class);
        shareIntent.setData(Uri.parse((String) adapter.paths.get(position)));
        adapter.creation.startActivity(shareIntent);
        adapter.creation.onCreationOpened();
    }
}
