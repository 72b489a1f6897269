/*
 * Records and looks up last-modified values by name in one shared static map.
 */
package files

class FileInfo {
	static lastModifies = [:]
	static setLastModified(name, milis){
		lastModifies[name] = milis
	}
	/**
	 * Returns null for a name that was never set.
	 */
	static getLastModified(name){
		lastModifies[name]
	}
}
