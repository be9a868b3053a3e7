/*
 * Shows a grid of 51 sound tiles and loops up to five selected sounds at once, each at its own
 * volume. Tapping a tile toggles its DIY entry in mList, refreshes the adapter and calls
 * playMusic, which releases any old SoundPool and builds a new one for the current selection. The
 * adapter draws each tile from mList and writes seekbar volume changes back into it, which also
 * triggers playMusic. onCreateView must run first, because it creates mList and poolMap, which
 * playMusic and the click handler rely on.
 */
package com.garberex.blue.activity;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.garberex.blue.bean.DIY;
import com.example.yaribluz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiyFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View mDiyFragment;
	private GridView mGridView;
	private Context mContext;
	private DiyGridAdapter mDiyGridAdapter;
	private ArrayList<DIY>mList;
	private SoundPool pool;
	private Map<String, Integer>poolMap;
	private int number=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true); 
		mDiyFragment=inflater.inflate(R.layout.fragment_diy, container,false);
		mContext=getActivity();
		 mGridView=(GridView) mDiyFragment.findViewById(R.id.diy_grid);
		 mGridView.setOnItemClickListener(this);
	     mList=new ArrayList<DIY>();
	     addDIY();
	     mDiyGridAdapter=new DiyGridAdapter(getActivity(), mList);
	     mGridView.setAdapter(mDiyGridAdapter);
	     // Created here rather than at declaration, so any click that reaches playMusic finds it
	     // ready.
	     poolMap=new HashMap<String, Integer>();
		return mDiyFragment;
		
	}
	/***
	 * 添加51个 音效图片
	 */
	private void addDIY(){
		// Numbers run 1 to 51 so each matches resource names diy1 to diy51; every tile starts
		// unselected with volume 7.
		for(int i=1;i<52;i++){
			mList.add(new DIY(false, 7f,i));
		}
	}
	/**
	 *获取音效图片
	 * */
	private int getDiyImage(int number){  
		// Resolves the resource id by name at runtime, for example number 3 looks up drawable
		// "diy3".
		return getActivity().getResources().getIdentifier("diy"+number, "drawable", getActivity()
					.getPackageName());
	}  
	/**
	 *获取音效资源
	 * */
	private int getDiyMusic(int i){
		return getActivity().getResources().getIdentifier("diy"+i, "raw", getActivity().getPackageName());
	}


	private void playMusic() {
		// The pool is rebuilt from scratch on every change; with nothing selected it is only
		// released.
		stop();
		if(getPlayNumber()!=0){				
			// The stream limit equals the selection count, so every selected sound can loop at the
			// same time.
			pool=new SoundPool(getPlayNumber(),AudioManager.STREAM_MUSIC,0);	
			poolMap.clear();		
			for(int i=0;i<mList.size();i++){
				if(mList.get(i).isPlay){
					// Maps "diy"+number to the sample id returned by load, so playback can find
					// each sound after loading.
					poolMap.put("diy"+mList.get(i).number, 
							pool.load(mContext,getDiyMusic(mList.get(i).number), 1));
				}
			}
			
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Playback starts only in the load callback whose sampleId equals the number
					// of entries in poolMap; then all selected sounds start together.
					if(sampleId==poolMap.size()){
					
						for(int i=0;i<mList.size();i++){
							if(mList.get(i).isPlay){
								// Volume 7 gives gain 0.7 on both channels; loop -1 repeats
								// forever at rate 1.
								pool.play(poolMap.get("diy"+mList.get(i).number),mList.get(i).volume*0.1f,
										mList.get(i).volume*0.1f, 0, -1, 1);
							}
								
						}
				}
			}
			
			});				  	
		}
	
	}
	private int getPlayNumber(){
		int number=0;
		for(int i=0;i<mList.size();i++){	
			if(mList.get(i).isPlay){
				number++;
			}
		}
		return number;
	}
	/**
	 * 停止
	 * **/
	public void stop() {
		// Releasing frees the samples and stops their streams; nulling lets the next call see that
		// no pool exists.
		if(pool!=null){
		
			pool.release(); 
			pool=null;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
		case R.id.diy_grid:	
			
			if(!mList.get(position).isPlay){
				// Caps the selection at five by clearing the first selected tile in list order.
				// For example, with 2, 5, 9, 10 and 12 playing, tapping 20 clears 2.
				if(getPlayNumber()>=5){
					for(int i=0;i<mList.size();i++){
						if(mList.get(i).isPlay){
							mList.get(i).setPlay(false);
							break;
						}
					}
				}
				mList.get(position).isPlay=true;			
			}else{
				mList.get(position).isPlay=false;
			}
			mDiyGridAdapter.setList(mList);
			mDiyGridAdapter.notifyDataSetChanged();
			// Restarts the whole selection, so the added or removed sound takes effect.
			playMusic();
			break;
		}
		
	}
	
	/* 
	 * 音效Adapter
	 * */
	private class DiyGridAdapter extends BaseAdapter{
		private List<DIY>	list;
		private LayoutInflater mInflater;
		public DiyGridAdapter(Context context,List<DIY> lists){
			list=lists;
			mInflater=LayoutInflater.from(context);
		}
		public void setList(List<DIY> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.diy_item, null);
				holder=new ViewHolder();
				holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
				holder.rel=(RelativeLayout) convertView.findViewById(R.id.rel);			
				holder.rel_seekbar=(RelativeLayout) convertView.findViewById(R.id.diy_layrel_seekbar);
				holder.volume_seekbar=(SeekBar) convertView.findViewById(R.id.diy_seekbar_volue);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Position 0 uses drawable diy1, matching the DIY number position+1 set in addDIY.
			holder.rel.setBackgroundResource(getDiyImage(position+1));
			DIY diy=mList.get(position);
			// Progress is volume minus one, so the default volume 7 shows as progress 6.
			holder.volume_seekbar.setProgress((int)(diy.getVolume()-1));
			if(diy.isPlay){
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.rel_seekbar.setVisibility(View.VISIBLE);
			}else{
				holder.iv_icon.setVisibility(View.INVISIBLE);
				holder.rel_seekbar.setVisibility(View.INVISIBLE);
			}
			final  ViewHolder finalHolder=holder;
			// The listener is replaced on every bind, so a recycled view writes to its current
			// position.
			holder.volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// For example, progress 9 gives volume 10, which playMusic turns into gain
					// 1.0; the pool is then rebuilt.
					float volume=(finalHolder.volume_seekbar.getProgress()+1)*1f;
					mList.get(position).setVolume(volume);
					playMusic();
				}
				
			});
			return convertView;
		}
		
		/**
		 * Caches the looked-up child views in the row's tag, so recycled rows skip findViewById.
		 */
		private final class ViewHolder{
			public RelativeLayout rel;
			public ImageView iv_icon;
			public RelativeLayout	rel_seekbar;
			public SeekBar volume_seekbar;
		}
	}
}
