/*
 * Checks that @DomainClass gives Book its columns, constraint checks on save, and a pending save
 * dropped after a server error for its number.
 */
package data.ast

import example.Book
import org.junit.Test

class DomainClassTest {

	@Test
	void aMarkedClassGetsColumnsAndChecksItsConstraintsOnSave() {
		def book = new Book(title: '', pages: 10)
		assert Book.columns*.name == ['title', 'pages']

		assert book.save() == false
		assert book.errors.keySet() == ['title'] as Set
		assert book.hasErrors()
	}

	@Test
	void aServerErrorWithoutACallbackDropsThePendingSave() {
		def book = new Book(title: 'Dune', pages: 412)
		book.id = 5
		// The map's update returns 7, which save hands back and the later messages refer to.
		Book.dataHandler = [update: { name, item -> 7 }]
		assert book.save() == 7

		Book.processOnServerError(number: 7)
		Book.processOnServerOk(number: 7, item: [:])
		assert !Book.list().contains(book)
	}
}
