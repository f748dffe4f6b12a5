/*
 * Screen that shows only the activity_card_block_info layout under the toolbar. It is started
 * through getStartIntent.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

public class CardBlockInfoActivity extends ToolbarActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CardBlockInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
           super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_card_block_info);
    }

}
