/*
 * Holds a content index and a position as two public ints, with copy returning a new object that
 * has the same values, clone delegating to copy, and toString for logging.
 */
package com.jaltelio.QDReader.readerengine.entity.umd;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class UmdPosition {
	public int ContentIndex;
	public int Position;
	
	public UmdPosition(int contentIndex, int position){
		this.ContentIndex = contentIndex;
		this.Position = position;
	}	
	
    @Override
    public UmdPosition clone() {
        AppMethodBeat.i(94462);
        // Builds the new object through copy and never calls Object.clone, so no
        // CloneNotSupportedException can arise.
        UmdPosition position = copy();
        AppMethodBeat.o(94462);
        return position;
    }

	@Override
	public String toString(){
        AppMethodBeat.i(94461);
		String text = "ContentIndex=="+this.ContentIndex+",Position="+this.Position;
		
		AppMethodBeat.o(94461);
		return text;
	}

    /**
     * 返回一个内容相同的新对象
     */
    public UmdPosition copy() {
        AppMethodBeat.i(94459);
        UmdPosition umdPosition = new UmdPosition(this.ContentIndex, this.Position);
        AppMethodBeat.o(94459);
        return umdPosition;
    }
}
