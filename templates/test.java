/**
 * Defines one template rendering a generic class with a private Object field per member.
 */
group test;

class(package, imports, typeParams, clsName, extends, implement, members) ::= <<
package <package>;

<imports:{imp | import <imp>;}; separator="\n">

public class <clsName>\<<typeParams; separator=",">\> extends <extends> implements <implement; separator=", "> {
	<members:{m | private Object <m>;}; separator="\n">
}
>>
