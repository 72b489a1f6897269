/*
 * Domain class used by the tests; its constraints forbid a blank title.
 */
package example

import data.ast.DomainClass

@DomainClass
class Book {
	String title
	Integer pages
	static constraints = {
		title(blank: false)
	}
}
