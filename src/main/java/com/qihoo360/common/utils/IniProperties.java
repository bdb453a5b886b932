/*
 * Parses UTF-8 INI text one character at a time into one global Properties table and one
 * Properties table per section name. load reads the stream in 4096-char chunks and keeps its state
 * across chunk boundaries: the current section, the pending key, the text buffer and the parse
 * mode. Finished pairs go through setGlobalProperty or setSectionProperty, which callers can also
 * use directly. The getters return null for an unknown section or key.
 */
package com.qihoo360.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IniProperties {
	private Properties properties;
	/**
	 * Section name to that section's Properties table; raw types, so lookups cast.
	 */
	private Map sections;
	
	public IniProperties() {
		properties = new Properties();
		sections = new HashMap();
	}

	/**
	 * Parses INI text: "[section]" headers, "key=value" or "key:value" pairs,
	 * '#' / ';' line comments and '\' escapes.
	 */
	public void load(InputStream is) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

		char[] buf = new char[4096];
		// non-zero while a "[section]" header is being read
		int nstart = 0;
		String sname = null;
		String pname = null;
		StringBuilder sbuf = new StringBuilder();
		ParseState parseState = ParseState.NORMAL;
		// read returns -1 at end of stream, which ends the loop.
		int n = reader.read(buf, 0, buf.length);
		while (n >= 0) {
			for (int i = 0; i < n; i++) {
				char ch = buf[i];
				// A comment swallows characters up to the line end, and that CR or LF falls
				// through so it still ends the pending pair.
				if (parseState == ParseState.COMMENT) {
					if (ch == '\r' || ch == '\n') {
						parseState = ParseState.NORMAL;
					} else {
						continue;
					}
				}

				if (parseState == ParseState.ESCAPE) {
					sbuf.append(ch);
					// an escaped CR may be followed by an LF that is kept as well
					if (ch == '\r') {
						parseState = ParseState.ESC_CRNL;
					} else {
						parseState = ParseState.NORMAL;
					}
					continue;
				}

				switch (ch) {
				case ':':
				case '=':
					// Only the first ':' or '=' on a line splits key from value, so "a=b=c" stores
					// key "a" with value "b=c".
					if (pname == null) {
						pname = sbuf.toString().trim();
						sbuf = new StringBuilder();
					} else {
						sbuf.append(ch);
					}
					break;
				case '\\':
					parseState = ParseState.ESCAPE;
					break;
				case '\n':
				case '\r':
					if (parseState == ParseState.ESC_CRNL && ch == '\n') {
						sbuf.append(ch);
						parseState = ParseState.NORMAL;
					} else {
						// A blank value stores nothing, so "k=" leaves k unset, and text with no
						// separator is dropped because pname is null.
						if (sbuf.length() > 0) {
							String value = sbuf.toString().trim();
							sbuf = new StringBuilder();
							if (pname != null) {
								if (sname == null) {
									setGlobalProperty(pname, value);
								} else {
									setSectionProperty(sname, pname, value);
								}
							}
						}
						pname = null;
					}
					break;
				case '[':
					sbuf = new StringBuilder();
					nstart = 1;
					break;
				case ']':
					if (nstart != 0) {
						sname = sbuf.toString().trim();
						sbuf = new StringBuilder();
						// A header always gets a fresh empty table, so repeating "[s]" discards
						// the pairs stored earlier under s.
						sections.put(sname, new Properties());
						nstart = 0;
					} else {
						sbuf.append(ch);
					}
					break;
				case '#':
				case ';':
					parseState = ParseState.COMMENT;
					break;
				default:
					sbuf.append(ch);
					break;
				}
			}
			n = reader.read(buf, 0, buf.length);
		}
		// Stores a last line that has no trailing newline.
		if (sbuf.length() > 0) {
			String value = sbuf.toString().trim();
			sbuf = new StringBuilder();
			if (pname != null) {
				if (sname == null) {
					setGlobalProperty(pname, value);
				} else {
					setSectionProperty(sname, pname, value);
				}
			}
		}
	}

	public void setGlobalProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public String getGlobalProperty(String key) {
		return properties.getProperty(key);
	}

	public void setSectionProperty(String section, String key, String value) {
		// Creates the section's table on first use, so keys can be set for sections never seen in
		// a header.
		Properties p = (Properties) sections.get(section);
		if (p == null) {
			p = new Properties();
			sections.put(section, p);
		}
		p.setProperty(key, value);
	}

	public String getSectionProperty(String section, String key) {
		Properties p = (Properties) sections.get(section);
		return p == null ? null : p.getProperty(key);
	}

	
	private static enum ParseState { NORMAL, ESCAPE, COMMENT, ESC_CRNL }
}
