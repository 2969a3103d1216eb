/*
 * Shows one quote taken by index from one of App's shared lists, so that list must still hold the
 * index when this screen is created. The main screen's grid sends isFragment true, and
 * StaggeredListActivity sends false. The screen fills the image, title and description, makes the
 * image open full screen, then adds the banner.
 */
package com.LorreVan.images;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorreVan.images.Model.NewaModel;
import com.squareup.picasso.Picasso;

/**
 * One quote: app.imageModels at "position" when "isFragment" is true, else app.imageModelsCat.
 * A tap on its image opens the image full screen.
 */
public class DetileNewsActivity extends BaseActivity {

    ImageView img;
    TextView title, description;
    NewaModel nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detile_news);
        initToolbar(getString(R.string.app_name));

        // A missing extra defaults to 0, the first quote.
        int position = getIntent().getIntExtra("position", 0);
        // List.get throws IndexOutOfBoundsException if the shared list was cleared or shortened
        // since the tap.
        nm = getIntent().getBooleanExtra("isFragment", false) ? app.imageModels.get(position) : app.imageModelsCat.get(position);

        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        // The Picasso load is skipped when the image is null or empty, so a text quote leaves the
        // image view blank.
        if (!TextUtils.isEmpty(nm.image)) {
            Picasso.with(this).load(nm.image).into(img);
        }
        title.setText(nm.title);
        description.setText(nm.long_description);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetileNewsActivity.this, FullScreenImageActivity.class);
                intent.putExtra("data", nm.image);
                startActivity(intent);
            }
        });

        // The banner goes last because it finds lladverties in the layout set above.
        initBanner();
    }
}
