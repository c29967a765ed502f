/*
 * Runs a single-screen chime bell: a spinner picks which sound the bell button plays, a grid of
 * colour chips picks the button's background, and each click plays the chosen sound through
 * SoundManager. The sound key lives in mPosition and the background in mSelectedBackground, and
 * the listeners share both fields. The sound pool is built in onResume and released in onPause, so
 * it exists only while the activity is in the foreground. Two ad views take turns on screen, and
 * the Daum ad's download callbacks decide which one shows. Pressing Back asks for confirmation
 * before the activity finishes.
 */
package com.brivilia.chimebell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cauly.android.ad.AdView;

import java.util.Locale;

import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class ChimeBell extends Activity implements AdHttpListener , AdapterView.OnItemSelectedListener 
{
	private final String TAG = getClass().getSimpleName();

	private SoundManager mSoundManager;

	private ImageButton mChimeBellView;
	
	private AdView mAdCauly;
	private MobileAdView mAdDaum;

	/**
	 * Holds a SoundManager key from 1 to 7, or 99 for silence. It starts at 1, which matches
	 * spinner position 0 mapped by position + 1.
	 */
	private int mPosition = 1;
	
	/**
	 * These values match the grid positions, so their order must follow m_ColorChipResource.
	 */
	protected static final int YELLOW	= 0;
	protected static final int RED		= 1;
	protected static final int GREEN	= 2;
	protected static final int BLUE		= 3;
	protected static final int PURPLE	= 4;
	protected static final int RAINBOW  = 5;
	
	/**
	 * Holds five chips, and getCount returns this length, so the grid shows exactly these
	 * positions.
	 */
	private Integer[] m_ColorChipResource = {
			R.drawable.lamp_color01,
			R.drawable.lamp_color02,
			R.drawable.lamp_color03,
			R.drawable.lamp_color04,
			R.drawable.lamp_color05,
	};
	
	private int mSelectedBackground = R.drawable.btn_chimebell_yellow;
	
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.main);
        mChimeBellView = findViewById(R.id.imageview_chimebell);
        mAdCauly = findViewById(R.id.adview_cauly);
        mAdDaum = findViewById(R.id.adview_daum);
        
        // Cauly shows until Daum reports a downloaded ad.
        mAdCauly.setVisibility(View.VISIBLE);
        mAdDaum.setAdListener(this);
        mAdDaum.setEnabled(true);		
        
        this.initSpinner();
        
        GridView lampColor = findViewById(R.id.gridview_backgroundcolor);
        lampColor.setAdapter(new ColorChipAdapter(this));
        lampColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Any unmatched position leaves the previous background in place. For example,
				// position 2 sets the green button.
				switch (position) {
					case YELLOW:	mSelectedBackground = R.drawable.btn_chimebell_yellow; break;
					case RED:		mSelectedBackground = R.drawable.btn_chimebell_red; break;
					case GREEN:		mSelectedBackground = R.drawable.btn_chimebell_green; break;
					case BLUE:		mSelectedBackground = R.drawable.btn_chimebell_blue; break;
					case PURPLE:	mSelectedBackground = R.drawable.btn_chimebell_purple; break;
					default: break;
				}
				
				mChimeBellView.setBackgroundResource(mSelectedBackground);
			}
        });
        
        super.onCreate(savedInstanceState);
	}
	
    protected void onResume()
    {
    	// A new manager is built on every resume because onPause released the previous pool.
    	this.initSoundEffect();
    	
        super.onResume();
    }
    
    protected void onPause()
    {
    	// stopSound also releases the pool, and initSoundEffect rebuilds it on resume. The 99
    	// sentinel has no stream to stop, but its pool is released all the same.
    	mSoundManager.stopSound(mPosition);
        super.onPause();
    }
    
	private void initSoundEffect() {

		Locale locale = getResources().getConfiguration().locale;

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		
		// Keys 1 to 7 line up with spinner positions 0 to 6 through position + 1.
		mSoundManager.addSound(1, R.raw.dingdong);

		// Korean locales get the Korean voice clip and every other locale gets the US one.
		if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN))
			mSoundManager.addSound(2, R.raw.here_ko);
		else
			mSoundManager.addSound(2, R.raw.here_us);
			
		mSoundManager.addSound(3, R.raw.yeeha);
		mSoundManager.addSound(4, R.raw.siren1);
		mSoundManager.addSound(5, R.raw.train);
		mSoundManager.addSound(6, R.raw.rapfire);
		
		mSoundManager.addSound(7, R.raw.scream);
		
		mChimeBellView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// With 99 a click neither changes the background nor plays anything.
				if (mPosition != 99) {
					// The scream sound (key 7) on a red bell swaps in the ghost image; any other
					// combination restores the chosen colour.
					if (mSelectedBackground == R.drawable.btn_chimebell_red && mPosition == 7)
						mChimeBellView.setBackgroundResource(R.drawable.btn_chimebell_ghost);
					else
						mChimeBellView.setBackgroundResource(mSelectedBackground);
					
					mSoundManager.playSound(mPosition);
				}
			}
		});
	}

	private void initSpinner()
	{
		Spinner spinner_Sound = findViewById(R.id.spinner_sound);
		
		ArrayAdapter<CharSequence> adapter_Sound = ArrayAdapter.createFromResource(this, R.array.dialog_select_sound, android.R.layout.simple_spinner_item);
		adapter_Sound.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
		spinner_Sound.setAdapter(adapter_Sound);
		spinner_Sound.setOnItemSelectedListener(this);
	}
	
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

		// The activity acts as the listener, so the adapter's id is checked; only the sound
		// spinner is registered.
		if(adapter.getId() == R.id.spinner_sound)
		{
			switch (position) {
				// the last entry plays no sound
				case 7:		mPosition = 99; break;
				default:		mPosition = position + 1; break;
			}
		}
	}

	public void onNothingSelected(AdapterView<?> adapter) {}
	
	/**
	 * Back no longer closes the screen directly; only the dialog's positive button calls finish.
	 */
	public void onBackPressed()
	{
		showFinishDialog();
	}
	
	private void showFinishDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.dialog_title_finish);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// A null listener lets the negative button simply dismiss the dialog.
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}

	public void didDownloadAd_AdListener() {
		Log.d(TAG, "didDownloadAd_AdListener()");
		// A successful Daum download hides Cauly, and a failure reverses this, so only one ad
		// shows at a time.
		mAdCauly.setVisibility(View.GONE);
		mAdDaum.setVisibility(View.VISIBLE);
	}

	public void failedDownloadAd_AdListener(int error, String errorMessage) 
	{
		Log.d(TAG, "failedDownloadAd_AdListener()");
		mAdCauly.setVisibility(View.VISIBLE);
		mAdDaum.setVisibility(View.GONE);
	}

	/**
	 * Reads the outer class's chip array, so it must stay an inner class.
	 */
	private class ColorChipAdapter extends BaseAdapter {
		private Context m_Context;

		public ColorChipAdapter(Context _Context) {

			m_Context = _Context;
		}

		public int getCount() {
			return m_ColorChipResource.length;
		}

		/**
		 * Both the item and its id are just the position.
		 */
		public Object getItem(int _Position) {
			return _Position;
		}

		public long getItemId(int _Position) {
			return _Position;
		}

		public View getView(int _Position, View _Convert, ViewGroup _Parent) {

			ImageView Icon;

			// Only a newly created view gets its layout and scaling set up: a fill-width cell 60
			// pixels high. A recycled view keeps those settings and only has its image replaced.
			if (_Convert == null) {
				Icon = new ImageView(m_Context);
				Icon.setLayoutParams(new GridView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 60));
				Icon.setAdjustViewBounds(true);
				Icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Icon.setBackgroundColor(Color.TRANSPARENT);
			} else {
				Icon = (ImageView) _Convert;
			}

			Icon.setImageResource(m_ColorChipResource[_Position]);
			return Icon;
		}
	}
}
