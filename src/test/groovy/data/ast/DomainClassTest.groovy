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
}
