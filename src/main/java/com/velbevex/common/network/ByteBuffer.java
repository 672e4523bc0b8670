package com.velbevex.common.network;

import java.io.UnsupportedEncodingException;

/**
 * Aldığımız byteları tutmak ve processe aktarmak için kullandık. 
 * Burada basitçede şunu demek istiyorum , int , char, string, byte ,integer32. 
 * Hepsini tek formatta bu bufferin içinde alıyoruz.
 */
public class ByteBuffer {
	private static final int INCREMENT = 128;
	private static final int INITIAL_CAPACITY = 128;
	private int size = 0;
	/**
	 * Data is held in linked chunks: a first chunk of 128 bytes, then further chunks of 128 bytes
	 * each.
	 */
	private ByteChunk firstChunk = null, currentChunk = null;
	
	/**
	 * Default Constructor boyle byte[] arrayi vermek şart deil default stack olusturur.
	 */
	public ByteBuffer() {
		firstChunk = new ByteChunk(INITIAL_CAPACITY);
		currentChunk = firstChunk;
		size = 0;
	}
	
	/**
	 * 
	 * @param buffer Bir byte dizisi olusturmak isteniyorsa 
	 */
	public ByteBuffer(byte[] buffer){
		//Puts a data chunk in the given buffer to the beginning of the stack
		firstChunk = new ByteChunk(buffer);
		//Original buffer size
		size = firstChunk.size;

		//Reference current buffer to  created
		currentChunk = firstChunk;
	}

	public void append(byte b) {
		// When the current chunk is full, a new one is linked. For example, 130 bytes fill one
		// chunk of 128 and put 2 in a second.
		if (!currentChunk.append(b)) {
			//if stack buffer does not have enough space, reserve
			currentChunk.next = new ByteChunk(INCREMENT);
			currentChunk = currentChunk.next;
			currentChunk.append(b);
		}
		size++;
	}
	
	/**
	 * 
	 * @return byte array size
	 */
	public int getSize() {
		return size;
	}

	public byte[] getBytes() {
		byte[] work;
		// With a single chunk the internal array is returned as is. It can be longer than getSize,
		// so callers must limit reads to getSize.
		if(firstChunk.next == null){
			work = firstChunk.buffer;
		} else {
			// With several chunks the data is copied into one array of exactly size, which then
			// replaces the chain as the first and current chunk.
			byte[] buffer = new byte[size];
			int index = 0;
			while (firstChunk != null) {
				for (int i = 0; i < firstChunk.size; i++) {
					buffer[index++] = firstChunk.buffer[i];
				}
				firstChunk = firstChunk.next;
			}
			firstChunk = new ByteChunk(buffer);
			// Later appends follow the merged chunk.
			currentChunk = firstChunk;
			work = buffer;
		}
		return work;
	}
	
	/**
	 * 
	 * @param encoding "UTF-8" gibi -- 
	 * @return String reps
	 * @throws UnsupportedEncodingException
	 */
	public String getString(String encoding) throws UnsupportedEncodingException{
		// Length is limited to getSize because getBytes may return a larger array.
		return new String(getBytes(), 0, getSize(), encoding);
	}

	///Clear stack
	public void clear() {
		// The first chunk's array is kept for reuse, and later chunks are dropped.
		size = 0;
		firstChunk.next = null;
		firstChunk.size = 0;
		currentChunk = firstChunk;
	}
	
	private static class ByteChunk {
		byte[] buffer;
		int size;
		ByteChunk next;
		
		ByteChunk(int capacity) {
			buffer = new byte[capacity];
			size = 0;
			next = null;
		}

		/**
		 * A chunk wrapping an existing array counts as full, so the next append links a new chunk.
		 */
		ByteChunk(byte[] buffer) {
			this.buffer = buffer;
			this.size = this.buffer.length;
			next = null;
		}

		
		boolean append(byte b) {
			// Returns false when full, so the caller can link a new chunk.
			if (size == buffer.length) {
				return false;
			}

			buffer[size++] = b;
			return true;
		}
	}	
}
