package com.lib.Network;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * A size-bounded cache of files in one directory, with the AOSP DiskLruCache API. Value i of an
 * entry is the file "<key>.<i>"; an edit writes "<key>.<i>.tmp" files that commit renames into
 * place. There is no journal: recency is the files' lastModified time (get touches it), and when
 * the total size passes maxSize the least recent entries are deleted.
 */
public final class DiskLruCache implements Closeable {

	private final File directory;
	private final int valueCount;
	private final long maxSize;
	private final HashSet<String> editing = new HashSet<String>();
	private boolean closed;

	private DiskLruCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Opens the cache in directory, creating it if needed. appVersion is accepted for the API's
	 * sake; without a journal, entries written by another version stay.
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		if (maxSize <= 0 || valueCount <= 0) {
			throw new IllegalArgumentException("maxSize and valueCount must be positive");
		}
		directory.mkdirs();
		if (!directory.isDirectory()) {
			throw new IOException("cannot create cache directory " + directory);
		}
		DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
		for (File file : listFiles(directory)) {
			if (file.getName().endsWith(".tmp")) {
				file.delete();
			}
		}
		cache.trimToSize();
		return cache;
	}

	/**
	 * Deletes everything inside dir, recursively.
	 */
	public static void deleteContents(File dir) throws IOException {
		for (File file : listFiles(dir)) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			if (!file.delete() && file.exists()) {
				throw new IOException("failed to delete " + file);
			}
		}
	}

	private static File[] listFiles(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("not a readable directory: " + dir);
		}
		return files;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	/**
	 * Returns the entry, or null if it is missing or incomplete. Its streams open on demand.
	 */
	public synchronized Snapshot get(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		long now = System.currentTimeMillis();
		for (int i = 0; i < valueCount; i++) {
			if (!cleanFile(key, i).isFile()) {
				return null;
			}
		}
		for (int i = 0; i < valueCount; i++) {
			cleanFile(key, i).setLastModified(now);
		}
		return new Snapshot(key);
	}

	/**
	 * Returns an editor for the entry, or null if another edit of it is in progress.
	 */
	public synchronized Editor edit(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		if (!editing.add(key)) {
			return null;
		}
		return new Editor(key);
	}

	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
	}

	public synchronized void close() throws IOException {
		closed = true;
		editing.clear();
	}

	/**
	 * Closes the cache and deletes all its files.
	 */
	public void delete() throws IOException {
		close();
		deleteContents(directory);
	}

	private File cleanFile(String key, int index) {
		return new File(directory, key + "." + index);
	}

	private File dirtyFile(String key, int index) {
		return new File(directory, key + "." + index + ".tmp");
	}

	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("cache is closed");
		}
	}

	private static void validateKey(String key) {
		if (key == null || !key.matches("[a-z0-9_-]{1,120}")) {
			throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
		}
	}

	/**
	 * Deletes the least recently used entries until the files fit in maxSize.
	 */
	private void trimToSize() throws IOException {
		File[] files = listFiles(directory);
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		if (size <= maxSize) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long d = a.lastModified() - b.lastModified();
				return d < 0 ? -1 : d > 0 ? 1 : 0;
			}
		});
		LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>();
		for (File file : files) {
			String name = file.getName();
			int dot = name.indexOf('.');
			if (dot > 0 && !name.endsWith(".tmp")) {
				String key = name.substring(0, dot);
				Long total = entries.get(key);
				entries.put(key, (total == null ? 0 : total) + file.length());
			}
		}
		for (String key : new ArrayList<String>(entries.keySet())) {
			if (size <= maxSize) {
				break;
			}
			if (editing.contains(key)) {
				continue;
			}
			for (int i = 0; i < valueCount; i++) {
				cleanFile(key, i).delete();
			}
			size -= entries.get(key);
		}
	}

	private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
		for (OutputStream out : editor.streams) {
			try {
				out.close();
			} catch (IOException e) {
				success = false;
			}
		}
		editor.streams.clear();
		for (int i = 0; i < valueCount; i++) {
			File dirty = dirtyFile(editor.key, i);
			if (success && dirty.exists()) {
				File clean = cleanFile(editor.key, i);
				clean.delete();
				if (!dirty.renameTo(clean)) {
					throw new IOException("failed to rename " + dirty);
				}
			} else {
				dirty.delete();
			}
		}
		editing.remove(editor.key);
		if (!closed) {
			trimToSize();
		}
	}

	/**
	 * Edits one entry. Streams left open by the caller are closed by commit or abort.
	 */
	public final class Editor {
		private final String key;
		private final ArrayList<OutputStream> streams = new ArrayList<OutputStream>();
		private boolean done;

		private Editor(String key) {
			this.key = key;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			synchronized (DiskLruCache.this) {
				if (done) {
					throw new IllegalStateException("edit already completed");
				}
				directory.mkdirs();
				OutputStream out = new FileOutputStream(dirtyFile(key, index));
				streams.add(out);
				return out;
			}
		}

		public void commit() throws IOException {
			complete(true);
		}

		public void abort() throws IOException {
			complete(false);
		}

		private void complete(boolean success) throws IOException {
			if (done) {
				return;
			}
			done = true;
			completeEdit(this, success);
		}
	}

	/**
	 * The values of an entry; each stream opens the value's current file.
	 */
	public final class Snapshot {
		private final String key;

		private Snapshot(String key) {
			this.key = key;
		}

		/**
		 * Opens value index; null if it has been deleted since.
		 */
		public InputStream getInputStream(int index) {
			try {
				return new FileInputStream(cleanFile(key, index));
			} catch (FileNotFoundException e) {
				return null;
			}
		}
	}
}
