package velvonex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the FrmVP* pagers, in the order they are added: getItem(0) is the first fragment
 * added, which the pagers' callbacks rely on when they cast the pages back.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments = new ArrayList<>();

	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
