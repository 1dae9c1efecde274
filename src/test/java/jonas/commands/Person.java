/*
 * Defines the JPA entity that the CSV import test stores; toString renders name/city/age so that
 * rows can be compared as strings.
 */
package jonas.commands;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Person {
	@Id
	@GeneratedValue
	long id;
	String name;
	String city;
	int age;

	@Override
	public String toString() {
		return name + "/" + city + "/" + age;
	}
}
