/*
 * Pages through every loan card cached in the session, one LoanCardFragment per card.
 * getStartIntent stores only the card id. onCreate injects the session, builds the adapter from
 * session.loanCards() and jumps to the position found for that id. With no cached cards, the
 * activity closes itself.
 */
package ru.fenrivex.physical.ui.main.products.loancards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPagerActivity;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.LoanCard;

public class LoanCardPagerActivity extends AbstractProductPagerActivity<LoanCard> {

	private static final String EXTRA_DATA = "data";

	public static Intent getStartIntent(Context context, LoanCard loanCard) {
		Intent intent = new Intent(context, LoanCardPagerActivity.class);
		// Only the id travels in the intent, and the card is looked up again from the session
		// list.
		intent.putExtra(EXTRA_DATA, loanCard.id);
		return intent;
	}

	@Inject Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to happen before the session field is read below.
		App.injector().inject(this);

		List<LoanCard> loanCardList = session.loanCards().get();
		if(loanCardList != null && !loanCardList.isEmpty()) {
			LoanCardFragmentAdapter adapter = new LoanCardFragmentAdapter(getSupportFragmentManager(), loanCardList);
			pager.setAdapter(adapter);
			pager.setCurrentItem(getCurrentPosition());
		}
		else {
			// A null or empty list leaves nothing to page through, so the screen finishes instead
			// of showing an empty pager.
			finish();
		}
	}

	private int getCurrentPosition() {
		String id = getIntent().getStringExtra(EXTRA_DATA);
		int position = session.loanCards().indexOf(id);
		// An id not found in the list gives a negative index, for example -1, and falls back to
		// the first page.
		return position < 0 ? 0 : position;
	}

	public class LoanCardFragmentAdapter extends FragmentAdapter<LoanCardFragment> {

		public LoanCardFragmentAdapter(FragmentManager fm, List<LoanCard> dataset) {
			super(fm, dataset);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Each title comes from the card at the same position in the dataset given to the
			// adapter.
			return Format.loanCardName(dataset.get(position));
		}

		@Override
		protected LoanCardFragment createFragment(LoanCard product) {
			return LoanCardFragment.newInstance(product);
		}
	}
}
