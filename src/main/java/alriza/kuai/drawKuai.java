/*
 * Runs a 7×7 match-three board. It builds the blocks, draws them each frame, lets taps select and
 * swap neighbouring blocks, clears runs of three or more, drops blocks down, refills the gaps and
 * pays out rewards that grow with chain length. line_num maps each cell to a block id, and the
 * kuai vector holds the Kuai objects, which are found by scanning for that id. Each frame runs
 * drawKuai, then paintKuai, then upDate: once no block is animating and a check is pending, alriZa
 * marks matches and getKuai_num turns them into rewards and effects, and a swap that matched
 * nothing is undone by MoveXian. delKuai then removes finished blocks and reSetKuai compacts and
 * refills. initKuai must run first because the other methods draw and hit-test with the bitmaps it
 * loads.
 */
package alriza.kuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Random;
import java.util.Vector;

import alriza.main.Cynos.Control;
import alriza.main.Cynos.Tools;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class drawKuai{
	/*游戏内牌坐标*/
	public int kuai_x,kuai_y; 
	/**
	 * Static counter lowered by one on every upDate call; nothing in this class reads it.
	 */
	public static int kuai_clickTime;
	
	/**
	 * Index of the selected cell (0..48), or the sentinel -10 when nothing is selected.
	 */
	public int kuai_choose = -10;
	/*小块图片数组*/
	public static Bitmap[] kuai_img = new Bitmap[23];
	/*有消除块*/
	public int[] xiao_num = new int[49];
	
	
	/*检测消除*/
	/*
	
	 -------------------
	|00-01-02-03-04-05-06|
	|07-08-09-10-11-12-13|
	|14-15-16-17-18-19-20|
	|21-22-23-24-25-26-27|
	|28-29-30-31-32-33-34|
	|35-36-37-38-39-40-41|
	|42-43-44-45-46-47-48|
	 -------------------
	*/
	public int[] jiance_num = new int[49];
	
	
	/*行列方块数*/
	public final int line_w = 7;
	/*行列方块数*/
	public final int line_h = 7;
	/*坐标左上角X*/
	public int leftup_x =34;
	/*坐标左上角Y*/
	public int leftup_y = 3;
	/*盘块的宽和高*/
	public int kuai_w = 43,kuai_h = 44;
	/*每格小块的id，-1为空*/
	public int[] line_num = new int[49];
	/**
	 * Next block id handed out by newKuai; it goes back to 0 only when initKuai_xy rebuilds the
	 * whole board, so ids stay unique among live blocks.
	 */
	public int kuai_id_index;
	/**
	 * Recomputed each frame by kuaiMove; true while any block is sliding, falling or exploding,
	 * and taps are ignored meanwhile.
	 */
	public boolean kuai_move;
	/**
	 * Set by a player swap so the first match check after it knows it may undo the swap.
	 */
	public boolean kuai_move_control;
	
	/**
	 * Pending request for upDate to run a match check once the board is still.
	 */
	public boolean kuai_xiao;
	/**
	 * Chain length of the current cascade; it scales every reward in addMagic_show.
	 */
	public int moveLianji;
	
	Random random = new Random();
	/**
	 * Only counted down toward 0 in drawKuai.
	 */
	public int kuai_zhence;
	
	/**
	 * Cooldown frames for the refresh button; it is set to 600 on use and counts down once per
	 * drawKuai.
	 */
	public int reSetkuai_time;
	
	
	/**
	 * 教学关固定块
	 */
	public int[] jiaoxue = {0,1,1,2,3,4,5,
							5,4,1,1,3,2,4,
							1,2,4,3,2,2,1,
							1,2,4,0,0,2,3,
							2,0,0,4,3,0,1,
							1,0,2,4,0,5,0,
							4,4,0,0,1,0,2};
	/*初始化坐标*/
	public void initKuai_xy(){
		// The vector is emptied and the id counter reset together, and every one of the 49 cells
		// then gets a new block, so line_num never points at an old id.
		kuai_id_index=0;
		kuai.removeAllElements();
		if(SurfaceViewActivity.AnimView.gate!=0){
			for(int i = 0;i < line_w;i++){
				for(int h = 0;h < line_h; h++){
					// Types fall in 0..5; each block starts at a random y between -300 and 80 in
					// steps of 20, so the columns drop in uneven.
					int id = Math.abs(random.nextInt(6));
					newKuai(id,i,random.nextInt(20)*20-300, i,h);
				}
			}
			// 99 marks a cell with no cleared block; getKuai_num relies on every cell starting at
			// 99.
			for(int i =0;i<xiao_num.length;i++){
				xiao_num[i] = 99;
			}
		}else{
			for(int i = 0;i < line_w;i++){
				for(int h = 0;h < line_h; h++){
					// The tutorial table is row-major: h is the row and i the column, so row 1,
					// column 0 reads jiaoxue[7], which is 5.
					int id = jiaoxue[h*line_w+i];
					newKuai(id,i,random.nextInt(20)*20-300, i,h);
				}
			}
			for(int i =0;i<xiao_num.length;i++){
				xiao_num[i] = 99;
			}
		}
	}
	
	/**
	 * Holds every live block in no particular cell order; cells are matched to blocks only through
	 * the ids stored in line_num.
	 */
	Vector kuai = new Vector();
	
	
	/*初始化小块*/
	public void initKuai(){
		try {
			kuai_img[0] =  Tools.createBitmap("/alriza_0");
			kuai_img[1] =  Tools.createBitmap("/alriza_1");
			kuai_img[2] =  Tools.createBitmap("/alriza_2");
			kuai_img[3] =  Tools.createBitmap("/alriza_3");
			kuai_img[4] =  Tools.createBitmap("/alriza_4");
			kuai_img[5] =  Tools.createBitmap("/alriza_5");
			kuai_img[6] =  Tools.createBitmap("/alriza_6");
			kuai_img[7] =  Tools.createBitmap("/alriza_7");
			kuai_img[8] =  Tools.createBitmap("/alriza_8");
			/*选择框*/
			kuai_img[9] =  Tools.createBitmap("/alriza_9");
			kuai_img[10] =  Tools.createBitmap("/alriza_10");
			kuai_img[11] =  Tools.createBitmap("/alriza_11");
			kuai_img[12] =  Tools.createBitmap("/alriza_12");
			kuai_img[13] =  Tools.createBitmap("/alriza_13");
			kuai_img[14] =  Tools.createBitmap("/alriza_14");
			kuai_img[15] =  Tools.createBitmap("/alriza_15");
			kuai_img[16] =  Tools.createBitmap("/alriza_16");
			kuai_img[17] =  Tools.createBitmap("/alriza_17");
			kuai_img[18] =  Tools.createBitmap("/alriza_18");
			kuai_img[19] =  Tools.createBitmap("/alriza_19");
			kuai_img[20] =  Tools.createBitmap("/alriza_20");
			kuai_img[21] =  Tools.createBitmap("/alriza_21");
			kuai_img[22] =  Tools.createBitmap("/alriza_22");
			
			// Centres the board using the frame bitmap's width, and starts it one screen height
			// above the top.
			kuai_x = SurfaceViewActivity.AnimView.mScreenWidth / 2 - kuai_img[0].getWidth()/2;
			kuai_y = -SurfaceViewActivity.AnimView.mScreenHeight;
			// The board is built only after the bitmaps load, since later drawing and hit tests
			// use their sizes.
			initKuai_xy();
			Log.e("", "kuai-_x" + kuai_x);
			
		}catch (Exception e ) {
	
		}
	}
	public void paintKuai(Canvas canvas,int x,int y){
		// Game logic runs before drawing, so each frame shows the state after this frame's update.
		upDate();
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			/**
			 * 画块
			 */
			s.draw(canvas,x,y);
			/**
			 * 画爆
			 */
			s.drawOver(canvas,x,y);
			
			s.move(this);
		}
		// Effects are drawn after every block so they sit on top.
		for (int i = 0; i < magic_s.size(); i++) {
			magic_show s2 = (magic_show) magic_s.elementAt(i);
			s2.draw(canvas, x, y);
		}
	}
	
	Vector magic_s = new Vector();
	public void addMagic_show(int sx,int sy,int bang,int type,int hengshu) {
		System.out.println("消灭的块是：" + type);
		// Runs of 5 or more pay the same as 5, since money has three entries.
		if (bang >= 2) {
			bang =2;
		}
		// Reward is money[bang] times (1 + chain); for example, a 4-run (bang 1) on the second
		// link of a chain (moveLianji 1) pays 20 + 20 = 40.
		SurfaceViewActivity.AnimView.Magic_num +=money[bang] + money[bang]*moveLianji;
		
		// The magic gauge is capped at 1000; player_money has no cap.
		if(SurfaceViewActivity.AnimView.Magic_num >= 1000)
			SurfaceViewActivity.AnimView.Magic_num = 1000;
		if(SurfaceViewActivity.AnimView.teach_state == 30){
			SurfaceViewActivity.AnimView.teach_state = 31;
			SurfaceViewActivity.AnimView.showTeach = true;
		}
		// Sound index 1 + bang, so 1..3; index 0 is used for the swap sound.
		SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, 1+bang, false);
		SurfaceViewActivity.AnimView.player_money += money[bang] + money[bang]*moveLianji;
		magic_show s2 = new magic_show(sx,sy,bang,hengshu);
		magic_s.addElement(s2);
	}
	
	/*显示连击的相关参数*/
	public int Kick_num;
	public int Kick_time;
	public boolean Kick_show;
	
	public void setKick(int hisKick){
		// A chain of 1 is a plain match and shows no combo counter.
		if(hisKick!=1){
			Kick_show = true;
			Kick_time=0;
			Kick_num = hisKick;
		}
	}

	public void showKick(Canvas canvas) {
		if(Kick_show){
			//先画图标
			drawImage2(canvas, kuai_img[21], kuai_x+kuai_img[1].getWidth()/2, kuai_y + kuai_img[1].getHeight()/2, -1, -1, 0, 0);
			//后画连击数字
			showNum(canvas, kuai_img[20], Kick_num, kuai_x+kuai_img[1].getWidth()/2, kuai_y + kuai_img[1].getHeight()/2, kuai_img[20].getWidth()/10, kuai_img[20].getHeight(), 1, 0);
			// The counter stays up for 31 frames: Kick_time rises from 0 and the counter hides
			// once it passes 30.
			Kick_time++;
			if(Kick_time>30){
				Kick_time=0;
				Kick_show = false;
			}
		}
	}
	/**
	 * 画连击数字
	 * @param dl:对齐方式 0：随意，1：右对齐，2：居中
	 */
	public void showNum(Canvas canvas, Bitmap pic, int num, float x,
			float y, int w, int h,int dl,int index) {
		// Values outside 0..99999999 print as 0 because only eight digits are split out.
		if(num>99999999||num<0){
			num = 0;
		}
		// n1 holds the decimal digits with the ones digit at index 0.
		int[] n1 = new int[8];
		int l = index;
		n1[7]=num/10000000 % 10;
		n1[6]=num/1000000 % 10;
		n1[5]=num/100000 % 10;
		n1[4]=num/10000 % 10;
		n1[3]=num/1000 % 10;
		n1[2]=num/100 % 10;
		n1[1]=num/10 % 10;
		n1[0]=num % 10;
		// With index 0 the width is the number of significant digits, at least 1; for example, 305
		// gives l = 3. Otherwise index is used as a fixed width.
		if(index == 0){
			l = 1;
			for(int i = 8 ;i>1;i--){
				if(n1[i-1]>0){
					l = i;
					break;
				}
			}
		}
		// dl 1 shifts x left by the full width so the number ends at x; dl 2 shifts it by half so
		// the number is centred on x.
		if(dl == 1){
			x-=(l)*w;
		}else if(dl == 2){
			x-=(l)*w/dl;
		}
		// Digits are drawn most significant first, each cut from a horizontal strip at source
		// offset digit × w.
		for (int i = 0; i < l; i++) {
			drawImage2(canvas, pic, x + i * w, y, w, h,
					(n1[l - 1 - i]) * w, 0);
		}
		// Resets the clip to the full screen after the cropped digit draws.
		canvas.clipRect(0, 0, Control.Width, Control.Height);
	}
	
	/**
	 * 0：右移
	 * 1：左移
	 * 2：下移
	 * 3：上移
	 */
	public int oldMove;
	/**
	 * Cell index the last swap started from; MoveXian swaps it again to undo the move.
	 */
	public int oldid;
	/**
	 * Base rewards for runs of 3, 4 and 5 or more.
	 */
	public int[] money = {10,20,30};
	
	
	
	public void newKuai(int type,int ax,int ay,int mx,int my){
		// Column to screen x: for example, column 2 gives 2*43 + 34 = 120.
		int ax1 = ax*kuai_w+leftup_x;
		// The target y is one row below the row index, (my+1)*44 + 3, and the cell index is row*7
		// + column.
		Kuai s = new Kuai(type,ax1,ay,kuai_id_index,(my+1)*kuai_h+leftup_y,my*line_w+mx);
		kuai.addElement(s);
		// Registering the id in line_num is what ties the new block to its cell.
		line_num[my*line_w+mx]=kuai_id_index;
		kuai_id_index++;
	}
	
	public void drawKuai(Canvas canvas){
		/*画面框*/
		drawImage2(canvas, kuai_img[0],kuai_x+0,kuai_y+0, -1, -1, 0, 0);
		paintKuai(canvas, kuai_x, kuai_y);
		  
		// The overlay frame is drawn after the blocks, so it covers any block still above the
		// board.
		drawImage2(canvas, kuai_img[1],kuai_x+0,kuai_y+0, -1, -1, 0, 0);
		drawChooseKuang(canvas,kuai_choose);
		if(kuai_zhence!=0){
			kuai_zhence--;
		}
		if(reSetkuai_time!=0){
			reSetkuai_time--;
		}
		// The refresh button is shown only while refreshes remain.
		if(SurfaceViewActivity.AnimView.kuai_num!=0){
			if(reSetkuai_time == 0){
				drawImage2(canvas, kuai_img[19],kuai_x-80,kuai_y+100, -1, -1, 0, 0);
			}else{
				// During cooldown the button image grows in height: at reSetkuai_time 300 it shows
				// (600-300)/600, that is half of its height.
				drawImage2(canvas, kuai_img[22],kuai_x-80,kuai_y+100, -1, ((600-reSetkuai_time)*kuai_img[22].getHeight()/600), 0, 0);
			}
			
			
		}
		showKick(canvas);
	}
	/**
	 * 画图
	 */
	public void drawImage2(Canvas canvas, Bitmap pic, float x, float y,
			int w, int h, int wx, int hx) {
		Tools.drawImage5(canvas, pic, x, y, w, h, wx, hx, SurfaceViewActivity.AnimView.mPaint);
	}
	
	/**
	 * 画选定框
	 */
	public void drawChooseKuang(Canvas canvas, int chooseKuai) {
		// Tests the field, not the parameter; drawKuai passes the field, so the two match.
		if(kuai_choose!=-10){
			// Column and row come from the cell index: cell 10 is column 3, row 1, so x = kuai_x +
			// 7 + 129; only a quarter of the image's width is drawn.
			drawImage2(
					canvas,
					kuai_img[9],
					kuai_x + leftup_x -27
							+ (chooseKuai %line_w) * kuai_w,
					kuai_y + leftup_y - 4
							+ (chooseKuai/line_w) * kuai_h + 21,
							kuai_img[9].getWidth()/4, -1, 0, 0);
		}
		
	
	}
	
	
	
	
	/**
	 * Swaps the block in cell id with the one in cell id-1: both blocks get new cell indexes and
	 * start a short slide, and line_num is updated. The caller must keep id off column 0.
	 */
	public void leftMove(int id){
		int km1=line_num[id-1];
		int km2=line_num[id];
		// A swap with an empty cell is ignored.
		if(km1==-1||km2==-1){
			return;
		}
	
		SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, 0, false);
		
		int num1 = 0;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if (s.getId(line_num[id])){
				num1 = i;
				break;
			}
		}
		Kuai s = (Kuai)kuai.elementAt(num1);
		s.smallMove(0);
		s.kuai_xy_index  = id-1;
		line_num[id] = km1;
		// line_num[id-1] still holds the neighbour's id at this point, so this search finds the
		// neighbour; it is overwritten only after that.
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			if (s1.getId(line_num[id-1])){
				num1 = i;
				break;
			}
		}
		Kuai s1 = (Kuai)kuai.elementAt(num1);
		s1.smallMove(1);
		s1.kuai_xy_index = id;
		line_num[id-1] = km2;
		System.out.println("向左移动");
		return;
	}
	/**
	 * Mirror of leftMove with the neighbour at id+1; the caller must keep id off column 6.
	 */
	public void rightMove(int id){
		int km1=line_num[id+1];
		int km2=line_num[id];
		if(km1==-1||km2==-1){
			return;
		}
		SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, 0, false);
		
		int num1  = 0;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if (s.getId(line_num[id])){
				num1 = i;
				break;
			}
		}
		
		Kuai s = (Kuai)kuai.elementAt(num1);
		s.smallMove(1);
		s.kuai_xy_index = id+1;
		
		line_num[id] = km1;
		
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			if (s1.getId(line_num[id+1])){
				num1 = i;
				break;
			}
		}
		Kuai s1 = (Kuai)kuai.elementAt(num1);
		s1.smallMove(0);
		s1.kuai_xy_index = id;
		line_num[id+1] = km2;
		
		System.out.println("向右移动" + id);
		return;
	}
	/**
	 * Same swap with the cell one row above; the caller must keep id out of row 0.
	 */
	public void upMove(int id){
		int km1=line_num[id-line_w];
		int km2=line_num[id];
		if(km1==-1||km2==-1){
			return;
		}
		SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, 0, false);
		
		int num1 = 0;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if (s.getId(line_num[id])){
				num1 = i;
				break;
			}
		}
		Kuai s = (Kuai)kuai.elementAt(num1);
		s.smallMove(2);
		s.kuai_xy_index = id-line_w;
		line_num[id] = km1;
		
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			if (s1.getId(line_num[id-line_w])){
				num1 = i;
				break;
			}
		}
		Kuai s1 = (Kuai)kuai.elementAt(num1);
		s1.smallMove(3);
		s1.kuai_xy_index = id;
		line_num[id-line_w] = km2;
		
		System.out.println("向上移动");
		return;
	}
	/**
	 * Same swap with the cell one row below; the caller must keep id out of row 6.
	 */
	public void downMove(int id){
		int km1=line_num[id+line_w];
		int km2=line_num[id];
		if(km1==-1||km2==-1){
			return;
		}
		SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, 0, false);
		
		int num1 = 0;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if (s.getId(line_num[id])){
				num1 = i;
				break;
			}
		}
		Kuai s = (Kuai)kuai.elementAt(num1);
		s.smallMove(3);
		s.kuai_xy_index = id+line_w;
		line_num[id] = km1;
		
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			if (s1.getId(line_num[id+line_w])){
				num1 = i;
				break;
			}
		}
		Kuai s1 = (Kuai)kuai.elementAt(num1);
		s1.smallMove(2);
		s1.kuai_xy_index = id;
		line_num[id+line_w] = km2;
		return;
	}
	
	
	
	/*临时判断*/
	public boolean alriZa(){
		// Marks every horizontal and vertical triple of equal type: each such block is flagged for
		// deletion, given an 8-frame explosion, and has its type logged in xiao_num. Overlapping
		// triples flag the same blocks again, which is harmless. Returns whether any triple
		// matched.
		boolean xiaochu = false;
		System.out.println("判断判断");
		for(int i = 0; i < line_h; i++){
			for(int h = 1; h < line_w; h++){
				// The triple is centred on column h, so h runs from 1 to 5 and all three cells
				// must be occupied.
				if(h>0 && h< line_w-1 && line_num[i*line_w+h-1]!=-1 && line_num[i*line_w+h]!=-1 && line_num[i*line_w+h+1]!=-1){
					int[] num1= new int[3];
					for (int j = 0; j < kuai.size(); j++) {
						Kuai s = (Kuai)kuai.elementAt(j);
						// getId reports which of the three ids this block carries (0, 1 or 2), or
						// -1; that fills the three vector positions.
						int num = s.getId(line_num[i*line_w+h-1],line_num[i*line_w+h],line_num[i*line_w+h+1]);
						if (num!= -1) {
						if(num==0){
							num1[0] = j;
						}else
						if(num==1){
							num1[1]= j;
						}else
						if(num==2){
							num1[2]= j;
						}
						}
					}
					Kuai s1 = (Kuai)kuai.elementAt(num1[0]);
					Kuai s2 = (Kuai)kuai.elementAt(num1[1]);
					Kuai s3 = (Kuai)kuai.elementAt(num1[2]);
				if(s1.kuai_type == s2.kuai_type && s2.kuai_type == s3.kuai_type){
					s1.del = true;
					s2.del = true;
					s3.del = true;
					xiaochu = true;
					s1.over_time=8;
					s2.over_time=8;
					s3.over_time=8;
					xiao_num[s1.kuai_xy_index]=s1.kuai_type;
					xiao_num[s2.kuai_xy_index]=s2.kuai_type;
					xiao_num[s3.kuai_xy_index]=s3.kuai_type;
				}
				}
			}
		}
		
		
		
		for(int i = 0; i < line_h; i++){
			for(int h = 1; h < line_w; h++){
				// Vertical pass: i is the column and h the centre row, so cells (h-1, i), (h, i)
				// and (h+1, i) are compared.
				if(h>0 && h< line_w-1 && line_num[h*line_w+i-line_w]!=-1 && line_num[h*line_w+i]!=-1 && line_num[h*line_w+i+line_w]!=-1){
					int[] num1= new int[3];
					for (int j = 0; j < kuai.size(); j++) {
						Kuai s = (Kuai)kuai.elementAt(j);
						int num = s.getId(line_num[h*line_w+i-line_w],line_num[h*line_w+i],line_num[h*line_w+i+line_w]);
						if (num!=-1) {
							if(num==0){
								num1[0]= j;
							}else
							if(num==1){
								num1[1]= j;
							}else
							if(num==2){
								num1[2]= j;
							}
						
						}
					}
					Kuai s1 = (Kuai)kuai.elementAt(num1[0]);
					Kuai s2 = (Kuai)kuai.elementAt(num1[1]);
					Kuai s3 = (Kuai)kuai.elementAt(num1[2]);
				if(s1.kuai_type == s2.kuai_type && s2.kuai_type == s3.kuai_type){
					s1.del = true;
					s2.del = true;
					s3.del = true;
					xiaochu = true;
					s1.over_time=8;
					s2.over_time=8;
					s3.over_time=8;
					xiao_num[s1.kuai_xy_index]=s1.kuai_type;
					xiao_num[s2.kuai_xy_index]=s2.kuai_type;
					xiao_num[s3.kuai_xy_index]=s3.kuai_type;
				}
				}
			}
		}
		// Runs even when nothing matched; it then finds no runs and only resets xiao_num.
		getKuai_num();
		return xiaochu;
	}
	
	
	/**
	 * 删除块
	 */
	public void delKuai(){
		boolean del = false;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			// A flagged block is removed only after its explosion countdown reaches 0.
			if(s.del && s.over_time==0){
				kuai.removeElement(s);
				int suoyin = s.kuai_xy_index;
				line_num[suoyin] = -1;
				del = true;
				// Steps back because removeElement shifts the later blocks down one place.
				i--;
			}
		}
		// The drop and refill happen only when something was removed.
		if(del){
			reSetKuai();
		}
	}
	/**
	 * Puts a new random block into every empty cell, starting above the board so it falls into
	 * place.
	 */
	public void newSetKuai(){
		for(int i = 0; i < line_w; i++){
			for(int j = 0;j<line_h;j++){
				if(line_num[j*line_w+i] == -1 ){
					int id = Math.abs(random.nextInt(6));
					// New blocks start above their target: row 0 at -150, row 6 at 108.
					newKuai(id,i,kuai_w*j-150, i,j);
				}
			}
		}
	}
	
	/**
	 * Compacts each column downward, scanning from the bottom. For example, if rows 5 and 6 are
	 * empty and row 4 holds a block: at j = 6 the nearest block is at h = 4, so it falls tx = 2
	 * rows, and row 4 becomes empty for the next step to fill from above.
	 */
	public void reSetKuai(){
		for(int i = 0; i < line_w; i++){
			for (int j = 6; j >= 0; j--) {
				if (line_num[j * line_w + i] == -1) {
					for (int h = j - 1; h >= 0; h--) {
					if (line_num[h * line_w + i] != -1) {			

							// Number of rows the block falls; setGameMove_u receives it together
							// with the block's new cell.
							int tx = j - h;

							line_num[j * line_w + i] = line_num[h * line_w + i];

							for (int f = 0; f < kuai.size(); f++) {
								Kuai s = (Kuai) kuai.elementAt(f);
								if (s.getId(line_num[h * line_w + i])) {
									s.setGameMove_u(tx,j*line_w+i);
								}
							}

							line_num[h * line_w + i] = -1;

							
							// Only the nearest block above fills this gap; higher ones are handled
							// when the scan reaches the cells they leave.
							break;
						}

					}
			}
			}
			
		}
		
		
		// Fills whatever is left at the top of each column.
		newSetKuai();
	}
	
	/**
	 * 小连击获取
	 */
	public void getKuai_num() {
		System.out.println("------------------------------------------");
		// Turns the types logged by alriZa into runs and spawns one reward effect per run. For
		// example, a row logged 2,2,2,2,99,99,99 starts a run of 3 at j = 1, grows to 4 at j = 3,
		// and ends at j = 4, with the effect at x = 0*43 + 19 and bang 1.
		for (int i = 0; i < line_h; i++) {
			int kuai_type = 100;
			int kuai_num = 0;
			for (int j = 1; j < line_w; j++) {
				// 99 = 没有消除块
				if (xiao_num[i * line_w + j] == 99) {
					// x is the first column of the run times 43, plus 19; y is one row below the
					// top, plus the row offset.
					if (kuai_num >= 3) {
						int aa = leftup_x - 15;
						int aa1 = (j - kuai_num) * kuai_w + aa;
						int bb = leftup_y + kuai_h;
						addMagic_show(aa1, bb + i * kuai_h, kuai_num - 3, kuai_type,0);
						System.out.println("横有消除:" + kuai_num + "连");
					}
					kuai_num = 0;
					kuai_type = 100;
				} else {
					if (kuai_type == xiao_num[i * line_w + j]) {
						kuai_num++;
					} else if (j < line_w - 1
							&& xiao_num[i * line_w + j - 1] == xiao_num[i * line_w + j]
							&& xiao_num[i * line_w + j] == xiao_num[i * line_w + j + 1]
							&& xiao_num[i * line_w + j] != 99) {
						// A new run needs three equal cells j-1, j and j+1; j++ then skips j+1,
						// which is already counted.
						kuai_type = xiao_num[i * line_w + j];
						kuai_num = 3;
						j++;
						System.out.println("有消除" + j);
					} else {
						System.out.println("aaaa");
						if (kuai_num >= 3) {
							int aa = leftup_x - 15;
							int aa1 = (j - kuai_num) * kuai_w + aa;
							int bb = leftup_y + kuai_h;
							addMagic_show(aa1, bb + i * kuai_h, kuai_num - 3, kuai_type,0);
							System.out.println("横有消除:" + kuai_num + "连");
						}
						kuai_num = 0;
						kuai_type = 100;
					}

					// At the last column the run is flushed, so the first-column offset gains 1
					// because j itself is part of the run.
					if (j == line_w - 1) {
						System.out.println("判断结束");
						if (kuai_num >= 3) {
							int aa = leftup_x - 15;
							int aa1 = (j - kuai_num + 1) * kuai_w + aa;
							int bb = leftup_y + kuai_h;
							addMagic_show(aa1, bb + i * kuai_h, kuai_num - 3, kuai_type,0);
							System.out.println("横有消除:" + kuai_num + "连");
						}
					}
				}
			}
		}
		// Vertical pass with the same rules; the effect's y is set three rows above the cell that
		// ends the run, and the last argument tells magic_show the run is vertical.
		for (int i = 0; i < line_w; i++) {
			int kuai_type = 100;
			int kuai_num = 0;
			for (int j = 1; j < line_h; j++) {
				// 99 = 没有消除块
				if (xiao_num[j * line_w + i] == 99) {
					if (kuai_num >= 3) {
						int aa = leftup_x - 15;
						int aa1 = aa + kuai_w * i;
						int bb = leftup_y + kuai_h;
						addMagic_show(aa1, bb + (j - 3) * kuai_h, kuai_num - 3, kuai_type,1);
						System.out.println("竖有消除:" + kuai_num + "连");
					}
					kuai_num = 0;
					kuai_type = 100;
				} else {
					if (kuai_type == xiao_num[j * line_w + i]) {
						kuai_num++;
					} else if (j < line_h - 1 && xiao_num[j * line_w + i - line_w] == xiao_num[j * line_w + i]
							&& xiao_num[j * line_w + i] == xiao_num[j * line_w + i + line_w]  && xiao_num[j * line_w + i] != 99) {
						kuai_type = xiao_num[j * line_w + i];
						kuai_num = 3;
						j++;
						System.out.println("有消除" + j);
					} else {
						System.out.println("aaaa");
						if (kuai_num >= 3) {
							int aa = leftup_x - 15;
							int aa1 = aa + kuai_w * i;
							int bb = leftup_y + kuai_h;
							addMagic_show(aa1, bb + (j - 3) * kuai_h, kuai_num - 3, kuai_type,1);
							System.out.println("竖有消除:" + kuai_num + "连");
						}
						kuai_num = 0;
						kuai_type = 100;
					}

					if (j == line_h - 1) {
						System.out.println("判断结束");
						if (kuai_num >= 3) {
							int aa = leftup_x - 15;
							int aa1 = aa + kuai_w * i;
							int bb = leftup_y + kuai_h;
							addMagic_show(aa1, bb + (j - 3 + 1) * kuai_h, kuai_num - 3, kuai_type,1);
							System.out.println("竖有消除:" + kuai_num + "连");
						}
					}
				}
			}
		}
		// 初始化消除
		for (int i = 0; i < xiao_num.length; i++) {
			// Clearing xiao_num makes the next alriZa start from an empty log.
			xiao_num[i] = 99;
		}
	}
		
	
	/**
	 * 返回初始化移动块
	 */
	public void MoveXian(){
		// Swapping the same pair again returns both blocks to their cells, which undoes the last
		// swap.
		switch (oldMove) {
		case 0:
			rightMove(oldid);
			break;
		case 1:
			leftMove(oldid);
			break;
		case 2:
			downMove(oldid);
			break;
		case 3:
			upMove(oldid);
			break;

		}
		// 99 matches no case, so the undo cannot run twice.
		oldMove = 99;
	}
	
	
	
	
	/*刷新游戏*/
	public void upDate(){
		// Checks run only when the board is still and a check is pending. The first check after a
		// swap either undoes the swap or starts a chain; later checks extend the chain, or reset
		// it and test whether any move is left.
		kuaiMove();
		if(!kuai_move &&kuai_xiao){
			if (kuai_move_control) {
				boolean km = alriZa();
				kuai_move_control = false;
				if(!km){
					MoveXian();
				}else{
					// Rewards were already paid inside alriZa using the old chain value, so the
					// first match of a swap pays at 1× and the next link at 2×.
					moveLianji++;
					setKick(moveLianji);
				}
			}else {
				if(alriZa()){
					moveLianji++;
					setKick(moveLianji);
				}else{
					// No further match ends the chain, and the board is then tested for any
					// possible move.
					moveLianji = 0;
					JianceAlriza();
				}
				System.out.println("连击数为：" + moveLianji);
			}
			kuai_xiao = false;
		}
		// Runs every frame, so exploded blocks are removed and refilled as soon as their countdown
		// ends.
		delKuai();
		kuai_clickTime--;
	}
	
	
	/**
	 * Copies each cell's block type into jiance_num, then looks for three cells that one swap
	 * could line up. The first group tests horizontal windows and the second vertical ones, and
	 * the first hit returns at once. Guards on i and h keep every compared index inside the board.
	 * If nothing is found, the board is rebuilt.
	 */
	public void JianceAlriza(){
		System.out.println("开始判断当前局势是否有块可消除");
		//记录
		for (int i = 0; i < line_w; i++) {
			for (int h = 0; h < line_h; h++) {
				for (int j = 0; j < kuai.size(); j++) {
					Kuai s = (Kuai)kuai.elementAt(j);
					if (s.getId(line_num[i*line_w+h])){
						jiance_num[i*line_w+h] = s.kuai_type;
						break;
					}
				}
			}
		}
		
		//工字型
		for (int i = 0; i < line_h; i++) {
			for (int h = 0; h < line_w-2; h++) {
				if(i<line_h-1 && jiance_num[i*line_w+h] == jiance_num[i*line_w+h+1] && jiance_num[i*line_w+h+1] == jiance_num[(i+1)*line_w+h+2]){
					System.out.println("a1 = " + (i*line_w+h));
					System.out.println("b1 = " + (i*line_w+h+1));
					System.out.println("c1 = " + ((i+1)*line_w+h+2));
					return;
				}else if(i<line_h-1 && jiance_num[i*line_w+h+1] == jiance_num[i*line_w+h+2] && jiance_num[i*line_w+h+2] == jiance_num[(i+1)*line_w+h]){
					System.out.println("a2 = " + ((i+1)*line_w+h));
					System.out.println("b2 = " + (i*line_w+h+1));
					System.out.println("c2 = " + (i*line_w+h+2));
					return;
				}else if(h!=0 && jiance_num[i*line_w+h-1] == jiance_num[i*line_w+h] && jiance_num[i*line_w+h] == jiance_num[i*line_w+h+2]){
					System.out.println("a3 = " + (i*line_w+h-1));
					System.out.println("b3 = " + (i*line_w+h+2));
					System.out.println("c3 = " + (i*line_w+h));
					return;
				}else if(h>=1 && jiance_num[i*line_w+h-1] == jiance_num[i*line_w+h+1] && jiance_num[i*line_w+h+1] == jiance_num[i*line_w+h+2]){
					System.out.println("a4 = " + (i*line_w+h-1));
					System.out.println("b4 = " + (i*line_w+h+2));
					System.out.println("c4 = " + (i*line_w+h+1));
					return;
				}else if(i<line_h-1 && jiance_num[i*line_w+h] == jiance_num[i*line_w+h+2] && jiance_num[i*line_w+h+2] == jiance_num[(i+1)*line_w+h+1]){
					System.out.println("a5 = " + (i*line_w+h));
					System.out.println("b5 = " + (i*line_w+h+2));
					System.out.println("c5 = " + ((i+1)*line_w+h+1));
					return;
				}else if(i!=0 && jiance_num[i*line_w+h] == jiance_num[i*line_w+h+2] && jiance_num[i*line_w+h+2] == jiance_num[(i-1)*line_w+h+1]){
					System.out.println("a6 = " + (i*line_w+h));
					System.out.println("b6 = " + (i*line_w+h+2));
					System.out.println("c6 = " + ((i-1)*line_w+h+1));
					return;
				}
			}
			System.out.println("");
		}
		
		
		
		
		for (int i = 0; i < line_w; i++) {
			for (int h = 0; h < line_h-2; h++) {
				System.out.println("开始检查");
				if(i<line_w-1 && jiance_num[h*line_w+i] == jiance_num[h*line_w+i+line_w] && jiance_num[h*line_w+(i+1)+line_w*2] == jiance_num[h*line_w+i+line_w]){
					System.out.println("a7 = " + (h*line_w+i));
					System.out.println("b7 = " + (h*line_w+(i+1)+line_w*2));
					System.out.println("c7 = " + (h*line_w+i+line_w));
					return;
				}else if(i<line_w-1 && jiance_num[h*line_w+i+1] == jiance_num[h*line_w+i+line_w] && jiance_num[h*line_w+i+line_w*2] == jiance_num[h*line_w+i+line_w]){
					System.out.println("a8 = " + (h*line_w+i+1));
					System.out.println("b8 = " + (h*line_w+i+line_w*2));
					System.out.println("c8 = " + (h*line_w+i+line_w));
					return;
				}else if(i<line_w-1 && jiance_num[h*line_w+i] == jiance_num[h*line_w+i+1+line_w] && jiance_num[h*line_w+(i+1)+line_w*2] == jiance_num[h*line_w+i+1+line_w]){
					System.out.println("a9 = " + (h*line_w+i));
					System.out.println("b9 = " + (h*line_w+(i+1)+line_w*2));
					System.out.println("c9 = " + (h*line_w+i+1+line_w));
					return;
				}else if(i<line_w-1 && jiance_num[h*line_w+i+1] == jiance_num[h*line_w+i+1+line_w] && jiance_num[h*line_w+i+line_w*2] == jiance_num[h*line_w+i+1+line_w]){
					System.out.println("aa = " + (h*line_w+i+1));
					System.out.println("ba = " + (h*line_w+i+line_w*2));
					System.out.println("ca = " + (h*line_w+i+1+line_w));
					return;
				}else if(i<line_w-1 && jiance_num[h*line_w+i] == jiance_num[h*line_w+i+1+line_w] && jiance_num[h*line_w+i+line_w*2] == jiance_num[h*line_w+i+1+line_w]){
					System.out.println("ab = " + (h*line_w+i));
					System.out.println("bb = " + (h*line_w+i+line_w*2));
					System.out.println("cb = " + (h*line_w+i+1+line_w));
					return;
				}else if(i<line_w-1 && jiance_num[h*line_w+i+1] == jiance_num[h*line_w+i+line_w] && jiance_num[h*line_w+(i+1)+line_w*2] == jiance_num[h*line_w+i+line_w]){
					System.out.println("ac = " + (h*line_w+i+1));
					System.out.println("bc = " + (h*line_w+(i+1)+line_w*2));
					System.out.println("cc = " + (h*line_w+i+line_w));
					return;
				}else if(h!=0 && jiance_num[h*line_w+i-line_w] == jiance_num[h*line_w+i+0] && jiance_num[h*line_w+i+line_w*2] == jiance_num[h*line_w+i]){
					System.out.println("ad = " + (h*line_w+i-line_w));
					System.out.println("bd = " + (h*line_w+i+line_w*2));
					System.out.println("cd = " + (h*line_w+i));
					return;
				}else if(h!=0 && jiance_num[h*line_w+i-line_w] == jiance_num[h*line_w+i+line_w] && jiance_num[h*line_w+i+line_w*2] == jiance_num[h*line_w+i+line_w]){
					System.out.println("ae = " + (h*line_w+i-line_w));
					System.out.println("be = " + (h*line_w+i+line_w));
					System.out.println("ce = " + (h*line_w+i+line_w*2));
					return;
				}
			}
		}

		System.out.println("没相同");
		// With no move left, the board is rebuilt with fresh random blocks.
		initKuai_xy();
	}
	
	/**
	 * Stops at the first busy block, since one is enough to mark the board as moving.
	 */
	public void kuaiMove(){
		kuai_move=false;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if(s.P_move || s.move_index!=0 || s.over_time!=0){
				kuai_move=true;
				break;
			}
		}
	}
	/**
	 * 按钮监听
	 * ax ay事件点击位置
	 * 
	 */
	public void pointerPressed(int ax,int ay){
		//如果没有移动和爆裂块移动后的处理
		if(!kuai_move){
			// Taps during any animation are dropped, so a swap cannot start mid-cascade.
			pointKuai(ax, ay);
		}
		
	}
	
	/**
	 * 处理点击事件
	 */
	public boolean getPoint(int x,int y,int mx,int my,int mw,int mh){
		//活动按钮范围
		if(x>mx && x<mx+mw && y>my && y<my + mh){
			// Edges are excluded: with mx 10 and mw 20, x = 10 and x = 30 both miss.
			return true;
		}
		return false;
	}
	
	/**
	 * A tap either selects a block, or, if one is already selected, tries to swap it with the
	 * tapped neighbour; it first checks the refresh button.
	 */
	public void pointKuai(int ax,int ay){
		/*获取小块*/
		int suoyin = 0;
		/*刷新*/
		if(getPoint(ax, ay, kuai_x-80, kuai_y+100, kuai_img[19].getWidth(), kuai_img[19].getHeight())){
			// Moves the tap off the board so the button tap cannot also select a block.
			ax =-100;
			ay = -100;
			// A refresh is used only if any remain and the cooldown has ended.
			if(SurfaceViewActivity.AnimView.kuai_num!=0 && reSetkuai_time==0){
				initKuai_xy();
				SurfaceViewActivity.AnimView.kuai_num--;
				reSetkuai_time=600;
			}
		}
		
		if(kuai_choose!=-10){
			/*放开点击小块*/
			int move  = 0;
			for (int i = 0; i < kuai.size(); i++) {
				Kuai s = (Kuai)kuai.elementAt(i);
				suoyin = s.getKuai(ax,ay,kuai_x,kuai_y);
				if(suoyin != -10){
					// getKuai returns the tapped cell or -10; the difference from the selection
					// gives the direction: ±1 for horizontal, ±7 for vertical.
					move = suoyin - kuai_choose;
					break;
				}
			}
			/*点击的不是相临小块或跨行移动无效*/
			if((move!=1 && move!=-1 && move!=line_w && move!= -line_w) ||
					(move == -1 &&kuai_choose%line_w == 0) ||
					(move == 1 &&kuai_choose%line_w == 6)){
				// A tap that is not a valid neighbour just moves the selection; for example,
				// selecting 13 (column 6) and tapping 14 gives move 1 but would wrap rows, so 14
				// becomes the selection instead.
				kuai_choose = suoyin;
				move= 99;
			}
			//按照移动方向移动
			oldMove=99;
			switch (move) {
			case 1:
				rightMove(kuai_choose);
				oldMove=0;
				break;
			case -1:
				leftMove(kuai_choose);
				oldMove=1;
				break;
			case line_w:
				downMove(kuai_choose);
				oldMove=2;
				break;
			case -line_w:
				upMove(kuai_choose);
				oldMove=3;
				break;

			default:
				break;
			}
			// Selection-only taps stop here, without setting a pending check.
			if(move!=1 && move!=-1 && move!=line_w && move!= -line_w){
				return;
			}
			oldid = kuai_choose;
			kuai_choose = -10;
			// Requests the match check once the swap animation ends, marked as the first check
			// after a player move.
			kuai_xiao = true;
			kuai_move_control= true;
			SurfaceViewActivity.AnimView.MoveKuai = false;
		}else{
			for (int i = 0; i < kuai.size(); i++) {
				Kuai s = (Kuai)kuai.elementAt(i);
				suoyin = s.getKuai(ax,ay,kuai_x,kuai_y);
				if(suoyin!=-10){
					break;
				}
			}
			// With no prior selection, the tapped cell becomes the selection.
			kuai_choose =suoyin;
			
			
		}
		
		
	}
		
	

	
}
