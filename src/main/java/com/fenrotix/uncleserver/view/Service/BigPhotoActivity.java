/*
 * Shows one picture full screen and reports back to the screen that opened it. BaseActivity's
 * onCreate runs getIntentData before findViews and initViews, so the extras are read before the
 * picture is loaded. Every way out goes through back, which sets a result only in photo mode: the
 * back button, tapping the picture, the system back key and delete.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.File;

/**
 * Full-screen photo. Booking screens open it for result 500 with a picked photo ("photoFile") and
 * its "id"; deleting returns that id, leaving returns -1. With only "logo_url" the picture is
 * just shown and there is nothing to delete.
 */
public class BigPhotoActivity extends BaseActivity {
    private ImageView photo_iv;
    private View delete_tv;
    private File photoFile;
    private String logo_url;
    /**
     * Starts at -1, so a missing "id" extra gives the same value as leaving without deleting.
     */
    private int id = -1;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        photoFile = (File) getIntent().getSerializableExtra("photoFile");
        id = getIntent().getIntExtra("id", -1);
        logo_url = getIntent().getStringExtra("logo_url");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout is set here rather than through a ContentView annotation, so photo_iv and
        // delete_tv can only be looked up after this call.
        setContentView(R.layout.activity_big_photo_view);
        photo_iv = (ImageView) findViewById(R.id.photo_iv);
        delete_tv = findViewById(R.id.delete_tv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (photoFile != null) {
            Glide.with(this).load(photoFile).fitCenter().placeholder(R.mipmap.avataurl_default).into(photo_iv);
        } else {
            delete_tv.setVisibility(View.GONE);
            Glide.with(this).load(logo_url).fitCenter().placeholder(R.mipmap.company_default).into(photo_iv);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(-1);
            }
        });
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(-1);
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(id);
            }
        });
    }

    private void back(int resultId) {
        if (photoFile != null) {
            // In logo mode no result is set, so the caller sees RESULT_CANCELED. In photo mode the
            // caller always gets RESULT_OK with an id, for example 3 after delete or -1 after
            // leaving.
            setResult(RESULT_OK, new Intent().putExtra("id", resultId));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling the back key here routes it through back(-1), so photo mode still sends
        // RESULT_OK instead of the default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
