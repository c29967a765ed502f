package com.brivilia.chimebell;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashMap;

public class SoundManager
{
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private SparseIntArray mStreamIDs;
    private AudioManager  mAudioManager;
    private Context mContext;

	public void initSounds(Context theContext) 
	{ 
		mContext = theContext;
		// Up to 9 sounds can play at once, all on the music stream, so the media volume controls
		// them.
		mSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>(); 
		mStreamIDs = new SparseIntArray();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	} 
	
	public void addSound(int Index,int SoundID)
	{
		// Stores the sound ID that SoundPool returns under the caller's key. That key is also
		// passed as the load priority. Adding an existing key replaces its entry.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, Index));
	}
	
	public int playSound(int index)
	{
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The sound plays once, with no loop, at normal rate and priority 1. An unregistered key
		// yields null here, which fails when it is unboxed. The stream ID is kept under the key for
		// pauseSound and stopSound.
		int streamID = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		mStreamIDs.put(index, streamID);
		return streamID;
	}
	
	public void playLoopedSound(int index)
	{
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		// A loop value of -1 repeats the sound until it is stopped.
		mStreamIDs.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f));
	}
	
	public void pauseSound(int index)
	{
		mSoundPool.pause(mStreamIDs.get(index));
	}
	
	// stops the sound and releases the whole pool
	public void stopSound(int index)
	{
		// A key with no stream yet gives 0, which stops nothing. After release the pool is null, so
		// every other method fails until initSounds runs again.
		mSoundPool.stop(mStreamIDs.get(index));
		mSoundPool.release();
		mSoundPool = null;
	}
}
