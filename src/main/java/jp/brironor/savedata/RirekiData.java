/*
 * Plain history entry holding an id, death flag, date-time and eat count.
 */
package jp.brironor.savedata;

public class RirekiData{
	
	public int _id = 0;;
	public boolean _death= false;	//死亡したか
	
	public long _dateTime = 0;

	public long _eatCnt = 0;		//食べた数
	
	public RirekiData(){
	}
}
