/*
 * Parses a UMD e-book from a memory-mapped file. initChapters walks a chain of '#' sections, each
 * followed by '$' additional blocks, and fills in book metadata, chapter names, chapter offsets,
 * the cover and the positions of compressed content blocks. It then copies the title, author and
 * cover onto the stored book record. readContent and readContentString later inflate one recorded
 * block by index. All reads share the single mapped buffer and its cursor, so openBook, or
 * initChapters, which calls it, must run before any read.
 */
package com.jaltelio.QDReader.readerengine.entity.umd;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class UmdFile {
	private File book_file = null;
	
	/**
	 * Check value from the latest section of type 0x81 to 0x84; a 0x84 block whose check differs
	 * from it is taken as content rather than a chapter-name table.
	 */
	private long additionalCheck;
	private String mFilePath;
	private UmdBookInfo bookInfo;
	public int contentLength;
	public ArrayList<String> chapterNames ;
	/**
	 * Position and length of each compressed block, in file order; readContent indexes into it.
	 */
	public ArrayList<UmdContent> contentList;
	public int[] chaptersOffset ;
    private MappedByteBuffer m_mbBuf = null;
    private int m_mbBufLen = 0;
	/**
	 * The first four bytes, read as an unsigned little-endian int, must equal this magic value.
	 */
	private static final long UMD_FORMAT = 3734674313L;
	private static final byte UMD_BOOK_TYPE_TEXT = 0x01;
	private static final byte UMD_BOOK_TYPE_PICTURE = 0x02;
	
	/**
	 * Reverses the two bytes into big-endian order for BigInteger, so the bytes 0x0A 0x00 give 10.
	 */
	private short readInt16(){
        AppMethodBeat.i(103905);
		byte[] bval = new byte[2];
		m_mbBuf.get(bval) ;
		byte[] newBval = new byte[bval.length];
		for(int i=0;i<bval.length;i++){
			newBval[bval.length - i - 1] = bval[i];
		}
		
		BigInteger val = new BigInteger(newBval);
        AppMethodBeat.o(103905);
		return val.shortValue() ;
	}
	
	/**
	 * 读取4个字节转化为整型
	 */
	private int readInt32() {
        AppMethodBeat.i(103893);
		// Same reversal over four bytes, giving a signed little-endian int; FF FF FF FF gives -1.
		byte[] bval = new byte[4];
		m_mbBuf.get(bval) ;
		byte[] newBval = new byte[bval.length];
		for(int i=0;i<bval.length;i++){
			newBval[bval.length - i - 1] = bval[i];
		}
		
		BigInteger val = new BigInteger(newBval);
        AppMethodBeat.o(103893);
		return val.intValue() ;
	}
	/**
	 * 读取字符串内容
	 */
	private String readString(byte paraLen) {
        AppMethodBeat.i(103874);
		// The bytes are UTF-16LE; swapping each pair gives big-endian bytes, which the "UNICODE"
		// charset decodes as big-endian when no byte-order mark is present.
		byte[] buf = new byte[paraLen];
		m_mbBuf.get(buf) ;
		byte[] newBuf = this.getReverseBytes(buf);
		
		String text;
		try {
			text = new String(newBuf, "UNICODE");
			// Turns U+2029 paragraph separators into newline characters.
			text = text.replace((char) 8233, (char) 10);
		} catch (UnsupportedEncodingException e) {
			Logger.exception(e);
            AppMethodBeat.o(103874);
			return null;
		}
        AppMethodBeat.o(103874);
		return text;
	}
	
	private long readUInt32(){
        AppMethodBeat.i(103884);
		byte[] bval = new byte[4];
		m_mbBuf.get(bval) ;
		byte[] newBval = new byte[bval.length];
		for(int i=0;i<bval.length;i++){
			newBval[bval.length - i - 1] = bval[i];
		}
		BigInteger val = new BigInteger(newBval);
		long lval = val.intValue() ;
		// A negative value is masked back to its unsigned value: -1 becomes 4294967295 after the
		// left shift by 32 and the unsigned right shift by 32.
		if(lval<0){
			lval = lval<<32>>>32;
		}
        AppMethodBeat.o(103884);
		return lval;
	}
	
	/**
	 * 字节反序
	 */
	private byte[] getReverseBytes(byte[] src) {
		// Swaps each adjacent byte pair in place and returns the same array, so {0x41,0x00}
		// becomes {0x00,0x41}.
		int len = src.length;
		byte temp;
		for (int i = 0; i < len; i = i + 2) {
			temp = src[i];
			src[i] = src[i + 1];
			src[i + 1] = temp;
		}
		return src;
	}
	
	/**
	 * 读取段落信息
	 */
	private void checkLength(long len) throws Exception {
		// Rejects a negative length, or one longer than the bytes left in the buffer, before any
		// skip or read uses it.
		if (len < 0 || len > m_mbBuf.remaining()) {
			throw new Exception("umd文件格式错误\n");
		}
	}

	/**
	 * String cases consume exactly paraLen bytes, while numeric cases read fixed widths; either
	 * way the cursor must end on the next flag byte.
	 */
	private void readSection(short type, byte flag, byte paraLen)
			throws Exception {
		checkLength(paraLen);
        AppMethodBeat.i(103941);
		switch (type) {
		case 0x01:
            // Compared later with 2 to decide whether 0x0E blocks are recorded as content.
            bookInfo.type = m_mbBuf.get() ;
            bookInfo.pgkSeed = readInt16() ;
			break;
		case 0x02:
            bookInfo.title = readString(paraLen) ;	
			break ;
		case 0x03:
            bookInfo.author = readString(paraLen) ;		
			break ;
		case 0x04:
            bookInfo.year = readString(paraLen) ;		
			break ;
		case 0x05:
            bookInfo.month = readString(paraLen) ;	
			break ;
		case 0x06:
            bookInfo.day = readString(paraLen) ;	
			break ;
		case 0x07:
            bookInfo.gender = readString(paraLen) ;
			break ;
		case 0x08:
            bookInfo.publisher = readString(paraLen) ;			
			break ;
		case 0x09:
            bookInfo.vendor = readString(paraLen) ;		
			break ;
		case 0x0A:
            bookInfo.cid = readInt32() ;
			break ;
		case 0x0B:
			contentLength = readInt32() ;	
			break;
		case 0x0C:
            m_mbBuf.position(m_mbBuf.position() + 4);
			break;
		case 0x0E:
		case 0x0F:
            m_mbBuf.position(m_mbBuf.position() + 1);
			break;
		case 0x81:
		case 0x83:
		case 0x84:
            // These types carry only the check value that the following '$' blocks are matched
            // against.
            additionalCheck = readUInt32();
			break;
		case 0x82:
            m_mbBuf.position(m_mbBuf.position() + 1);
			additionalCheck = readUInt32();
			break;
		default:
            // Unknown sections are skipped by their declared payload length.
            m_mbBuf.position(m_mbBuf.position() + paraLen);
			break;

		}
        AppMethodBeat.o(103941);
	}
	
	/**
	 * The type is the enclosing section's type, after initChapters has remapped 0xF1 and 0x0A to
	 * 0x84.
	 */
	private void readAdditional(short type, long checkValue, long paraLen)
			throws Exception {
		checkLength(paraLen);
        AppMethodBeat.i(103977);
		switch (type) {
		case 0x0E:
			if (2 == bookInfo.type) {
                // Only a book of type 2 records 0x0E blocks as content; the block is skipped
                // either way.
                this.contentList.add(new UmdContent(m_mbBuf.position(), paraLen));
			}
            m_mbBuf.position(m_mbBuf.position() + (int) paraLen);
			break;
		case 0x0F:
			m_mbBuf.position(m_mbBuf.position() + (int) paraLen);
			break;
		case 0x81:
			m_mbBuf.position(m_mbBuf.position() + (int) paraLen);
			break ;
		case 0x82:
			byte[] bval = new byte[(int) paraLen] ;
            m_mbBuf.get(bval);
            bookInfo.cover = bval;
			break;
		case 0x83:
			// Integer division drops trailing bytes, so a 10-byte block gives two offsets.
			int contentCount = (int) (paraLen/4);
			this.chaptersOffset = new int[contentCount] ;
			for(int i=0 ;i<contentCount ; i++){
                this.chaptersOffset[i] = readInt32();
			}
			
			break;			
		case 0x84:
			if (additionalCheck != checkValue) {
                this.contentList.add(new UmdContent(m_mbBuf.position(), paraLen));
                m_mbBuf.position(m_mbBuf.position() + (int) paraLen);
			} else {
				int sumLen = 0;
				byte[] chapterFlags = new byte[(int) paraLen] ;
				m_mbBuf.get(chapterFlags);
				// Each entry is a length byte followed by that many bytes of UTF-16LE name: the
				// bytes 04 41 00 42 00 give "AB" and advance sumLen by 5.
				while (sumLen < paraLen) {
					byte len = chapterFlags[sumLen];
					if (len < 0 || sumLen + 1 + len > paraLen) {
						AppMethodBeat.o(103977);
						throw new Exception("umd文件格式错误\n");
					}
					byte[] newBuf = new byte[len];
					System.arraycopy(chapterFlags, sumLen + 1, newBuf, 0, len);
					sumLen += len + 1;
					newBuf = getReverseBytes(newBuf);
					String chapterName = new String(newBuf,"UNICODE");
					this.chapterNames.add(chapterName) ;
				}
			}
			break;
		case 0x15:
		case 0xF1:
		default:
            m_mbBuf.position(m_mbBuf.position() + (int) paraLen);
			break;
		}
        AppMethodBeat.o(103977);
	}
	
	public UmdFile(String filePath){
        AppMethodBeat.i(103770);
		mFilePath = filePath;
		bookInfo = new UmdBookInfo();
		contentList = new ArrayList<UmdContent>();
		chapterNames = new ArrayList<String>();
        AppMethodBeat.o(103770);
	}
	
	/**
	 * Returns the stored book for this path with its metadata updated, or null when there is none;
	 * the file is parsed either way.
	 */
	public BookItem initChapters() throws Exception{
        AppMethodBeat.i(103823);
		byte flag;
		byte paraLen;
		short type;		
		long check;
		if(m_mbBuf == null){
			openBook();
		}
		// The magic is read at the current cursor, which is at 0 only right after openBook maps
		// the file.
		long m = readUInt32() ;
		if(m != UMD_FORMAT){
			Exception e = new Exception("umd文件格式错误\n") ;
            AppMethodBeat.o(103823);
			throw e;
		}
		flag = m_mbBuf.get() ;
        int limitPosition = m_mbBuf.limit();
		// A section is '#' (35), a two-byte type, a flag byte and a length byte that counts these
		// five header bytes, so a length byte of 11 leaves 6 payload bytes.
		while (m_mbBuf.position() < limitPosition && (char) 35 == flag) {
            type = readInt16();
            flag = m_mbBuf.get();
            paraLen = m_mbBuf.get();
			paraLen = (byte) (paraLen - 5);

			readSection(type, flag, paraLen);
            // Stops at the end of the file, so the get below cannot run past it.
            if (m_mbBuf.remaining() == 0) {
				break;
			}
            flag = m_mbBuf.get();

			/*
			 * 类型为0xF1或0x0A时，其附加数据按章节标题(0x84)处理
			 */
			if (0x000000f1 == (int) type || 0x0000000a == (int) type) {
				type = (short) 0x84;
			}

			// An additional block is '$' (36), a four-byte check and a four-byte length that
			// counts these nine header bytes.
			while ((char) 36 == flag) {
                check = readUInt32();

                long len = readUInt32();
				len = len - 9;

				readAdditional(type, check, len);

                if (m_mbBuf.remaining() == 0) {
					break;
				}
                flag = m_mbBuf.get();
			}
			
		}
		
		BookItem book = QDBookManager.getInstance().getBookByFilePath(mFilePath);
		if (null != book) {
			book.BookName = bookInfo.title;
			book.Author = bookInfo.author;
			
			File bookFile = new File(book.Cover);
			// A new cover file, named with the current time in milliseconds, is written only when
			// the stored cover path names no file and the book carried cover bytes.
			if(!bookFile.exists() && null!=bookInfo.cover){
				book.Cover = StoragePaths2.getCoverPath()+ System.currentTimeMillis() +".jpg";
				bookFile = new File(book.Cover);
				FileOutputStream fout = new FileOutputStream(bookFile);
				fout.write(bookInfo.cover);
				fout.close();
			}			
			QDBookManager.getInstance().updateBookInfoAsync(book._Id, book.BookName, book.Author,book.Cover);
		}
		
        AppMethodBeat.o(103823);
		return book;
	}
	
	/**
	 * If mapping fails, the exception is logged and rethrown as an IOException.
	 */
	public void openBook() throws IOException{
        AppMethodBeat.i(103784);

		book_file = new File(mFilePath);
        long length = book_file.length();
        m_mbBufLen = (int) length;
		
		RandomAccessFile in = null ;
		try {
			in = new RandomAccessFile(book_file, "r");
            m_mbBuf = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
		} catch (Exception e) {
			Logger.exception(e);
			throw new IOException(e);
		} finally{
			if(in!=null){
				// Closing the file does not unmap the buffer, which stays valid after this method
				// returns.
				in.close();
			}
		}

        AppMethodBeat.o(103784);
	}
	
	/**
	 * Returns one block inflated and swapped into big-endian UTF-16 bytes, or an empty array for
	 * an out-of-range index; it moves the shared cursor.
	 */
	public byte[] readContent(int contentIndex) throws DataFormatException, UnsupportedEncodingException{
        AppMethodBeat.i(103845);
		if(contentIndex < 0 || contentIndex>= contentList.size()){
            byte[] empty = new byte[0];
            AppMethodBeat.o(103845);
            return empty;
		}
		
		UmdContent umdContent = contentList.get(contentIndex) ;
		byte[] buffer = new byte[(int) umdContent.getLength() ];
        m_mbBuf.position((int) umdContent.getIndex());
        m_mbBuf.get(buffer, 0, (int) umdContent.getLength());
		
		Inflater decompresser = new Inflater();
		decompresser.setInput(buffer);

		final int BUFF_SIZE = 1024 * 32;
		byte[] outBuff = new byte[BUFF_SIZE];
		int retLen;
		try {
			// A single inflate call fills at most 32 KiB per block; end frees the inflater even
			// when inflate throws.
			retLen = decompresser.inflate(outBuff);
		} finally {
			decompresser.end();
		}
		
		byte[] newBuff = new byte[retLen];
		System.arraycopy(outBuff, 0, newBuff, 0, retLen);
		byte[] tempByte = getReverseBytes(newBuff);

        AppMethodBeat.o(103845);
		return tempByte;
	}

	public String readContentString(int contentIndex) throws DataFormatException, UnsupportedEncodingException{
        AppMethodBeat.i(103866);
		// There is no range check here, so a bad index throws from ArrayList.get.
		UmdContent umdContent = contentList.get(contentIndex) ;
		byte[] buffer = new byte[(int) umdContent.getLength()] ;
        m_mbBuf.position((int) umdContent.getIndex());
        m_mbBuf.get(buffer, 0, (int) umdContent.getLength());
		
		Inflater decompresser = new Inflater();
		decompresser.setInput(buffer);

		final int BUFF_SIZE = 1024 * 32;
		byte[] outBuff = new byte[BUFF_SIZE];
		int retLen;
		try {
			retLen = decompresser.inflate(outBuff);
		} finally {
			decompresser.end();
		}
		// The whole 32 KiB buffer is swapped, including the bytes past retLen.
		byte[] tempByte = getReverseBytes(outBuff);
		
		// 只解码实际解压出的字节
		String text = new String(tempByte, 0, retLen, "UNICODE");
		text = text.replace((char)8233, (char)10);
        AppMethodBeat.o(103866);
		return text;		
		
	}
	
}
