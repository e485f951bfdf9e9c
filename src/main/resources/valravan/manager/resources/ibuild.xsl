<?xml version="1.0" encoding="UTF-8"?>
<!-- The manager's side: the load document becomes the window; a model, or a fragment of one,
     becomes its units with their panels as cards, put in the order of build.xsl; the window
     document moves the visible card into its own window; close stops the editor. The objects
     that these documents share are kept in the map of IReader.getParameter(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/load">
		<java>
			<xsl:apply-templates select="manager/node()" mode="load"/>
		</java>
	</xsl:template>

	<xsl:template match="/close">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'editor cards writer miSave btSave'"/>
			</xsl:call-template>
			<void idref="editor">
				<void method="stop"/>
			</void>
			<void idref="cards">
				<void method="removeAll"/>
			</void>
			<void idref="writer">
				<void method="setOut">
					<null/>
				</void>
			</void>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'miSave'"/>
				<xsl:with-param name="value" select="'false'"/>
			</xsl:call-template>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'btSave'"/>
				<xsl:with-param name="value" select="'false'"/>
			</xsl:call-template>
		</java>
	</xsl:template>

	<!-- The visible card in its own window; closing the window puts it back (IListener). -->
	<xsl:template match="/window">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'window frame tree cards map miCloseWindow windows'"/>
			</xsl:call-template>
			<void idref="window">
				<void method="get" id="panel"/>
			</void>
			<void idref="tree">
				<void method="getLastSelectedPathComponent">
					<void method="getUserObject" id="unit"/>
				</void>
			</void>
			<void idref="unit">
				<void method="hashCode" id="hash"/>
				<void method="toString" id="title"/>
			</void>
			<object class="java.lang.String" method="valueOf" id="name">
				<object idref="hash"/>
			</object>
			<object class="javax.swing.JDialog" id="dialog">
				<object idref="frame"/>
				<object idref="title"/>
				<void property="defaultCloseOperation">
					<int>2</int>
				</void>
				<void property="contentPane">
					<object idref="panel"/>
				</void>
				<!-- Taken out of the cards, the panel was hidden by their CardLayout. -->
				<void idref="panel">
					<void property="visible">
						<boolean>true</boolean>
					</void>
				</void>
				<void method="addWindowListener">
					<object class="valravan.hyperpool.IListener">
						<object idref="cards"/>
						<object idref="panel"/>
						<object idref="name"/>
						<object idref="map"/>
						<object idref="miCloseWindow"/>
						<object idref="windows"/>
						<object idref="tree"/>
					</object>
				</void>
				<void method="pack"/>
				<void method="setLocationRelativeTo">
					<object idref="frame"/>
				</void>
			</object>
			<void idref="map">
				<void method="put">
					<object idref="name"/>
					<object idref="dialog"/>
				</void>
			</void>
			<void idref="windows">
				<void method="add">
					<object idref="dialog"/>
				</void>
			</void>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'miCloseWindow'"/>
				<xsl:with-param name="value" select="'true'"/>
			</xsl:call-template>
			<void idref="dialog">
				<void property="visible">
					<boolean>true</boolean>
				</void>
			</void>
		</java>
	</xsl:template>

	<!-- A model or a fragment: a whole project then turns on the editor's selection of the
	     user's additions, and Save writes to the file that it was read from. -->
	<xsl:template match="/java">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'editor cards writer frame fsv'"/>
			</xsl:call-template>
			<xsl:apply-templates select="object"/>
			<xsl:if test="object/void[@property='userObject']/object/@class = 'valravan.hyperpool.Project'">
				<void idref="editor">
					<void method="setManual">
						<boolean>true</boolean>
					</void>
				</void>
				<void idref="reader">
					<void method="getIn" id="in"/>
				</void>
				<void idref="writer">
					<void method="setOut">
						<object idref="in"/>
					</void>
				</void>
			</xsl:if>
		</java>
	</xsl:template>

	<!-- A tree node: its unit and its panel, the panel as the unit's card, the unit put, then
	     the children, and the editor goes back up after a line's or a group's children, as in
	     build.xsl. -->
	<xsl:template match="object">
		<xsl:variable name="unit" select="void[@property='userObject']/object"/>
		<xsl:variable name="id" select="generate-id($unit)"/>
		<xsl:variable name="class" select="$unit/@class"/>
		<xsl:apply-templates select="$unit" mode="unit">
			<xsl:with-param name="id" select="$id"/>
		</xsl:apply-templates>
		<void idref="{$id}">
			<void method="hashCode" id="{$id}h"/>
			<void method="toString" id="{$id}t"/>
		</void>
		<void idref="cards">
			<void method="add">
				<object class="java.lang.String" method="valueOf">
					<object idref="{$id}h"/>
				</object>
				<xsl:apply-templates select="$unit" mode="panel">
					<xsl:with-param name="id" select="$id"/>
				</xsl:apply-templates>
			</void>
		</void>
		<void idref="editor">
			<void method="put">
				<object idref="{$id}"/>
			</void>
		</void>
		<xsl:apply-templates select="void[@method='add']/object"/>
		<xsl:if test="$class = 'valravan.hyperpool.Line'">
			<void idref="editor">
				<void method="upLine"/>
			</void>
		</xsl:if>
		<xsl:if test="$class = 'valravan.hyperpool.Group' and void[@method='add']">
			<void idref="editor">
				<void method="upGroup"/>
			</void>
		</xsl:if>
	</xsl:template>

	<!-- The units: Project, Group and Line keep their name; each element class of a package
	     gets its own template of mode unit (and of mode panel); any other element is a plain
	     service or selector. -->
	<xsl:template match="object[@class='valravan.hyperpool.Project' or @class='valravan.hyperpool.Group'
			or @class='valravan.hyperpool.Line']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.I{substring-after(@class, 'valravan.hyperpool.')}" id="{$id}">
			<xsl:copy-of select="void[@property='name']"/>
		</object>
	</xsl:template>

	<xsl:template match="object" mode="unit">
		<xsl:param name="id"/>
		<xsl:variable name="kind">
			<xsl:choose>
				<xsl:when test="contains(@class, 'Selector')">Selector</xsl:when>
				<xsl:otherwise>Service</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<object class="valravan.hyperpool.I{$kind}" id="{$id}">
			<class>valravan.hyperpool.<xsl:value-of select="$kind"/>MBean</class>
			<object class="java.util.Objects" method="requireNonNullElse">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="@class"/>
				</xsl:call-template>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="translate($kind, 'SL', 'sl')"/>
				</xsl:call-template>
			</object>
		</object>
	</xsl:template>

	<!-- The panels: a title over an empty panel, unless the unit's class has its own, which
	     puts its content below the title. -->
	<xsl:template match="object" mode="panel" name="panel">
		<xsl:param name="id"/>
		<xsl:param name="content"/>
		<object class="valravan.hyperpool.IPanel">
			<string>Panel.background</string>
			<void property="layout">
				<object class="java.awt.BorderLayout"/>
			</void>
			<void method="add">
				<object class="valravan.hyperpool.ITitle">
					<object idref="{$id}t"/>
				</object>
				<string>North</string>
			</void>
			<xsl:copy-of select="$content"/>
		</object>
	</xsl:template>

	<!-- Mail and SOCKS (stream.net.pop3, .smtp, .socks): each editor with its fields, dialogs
	     and buttons in its unit's template, laid out by its panel's; the antivirus report in the
	     report viewer; the SOCKS listener is the net package's; the switch services keep the
	     title panel, the SOCKS selectors the plain selector. The html package's antivirus (with
	     the bytes let through and the page's theme), banners and switch share these. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.AntivirusService'
			or @class='valravan.hyperpool.stream.net.http.html.AntivirusService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:variable name="package" select="substring-before(substring-after(@class, 'stream.net.'), '.AntivirusService')"/>
		<xsl:variable name="html" select="contains($package, 'html')"/>
		<xsl:call-template name="viewer">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="types">
				<void method="addElement">
					<object class="valravan.manager.stream.net.{$package}.themes.IStandardAntivirusType">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="concat(substring('pop3', 1, 4 * not($html)), substring('html', 1, 4 * $html), 'Report')"/>
						</xsl:call-template>
						<object class="valravan.hyperpool.Reader" method="getResource">
							<string>/valravan/manager/stream/net/<xsl:value-of select="translate($package, '.', '/')"/>/themes/antivirus.xml</string>
						</object>
					</object>
				</void>
			</xsl:with-param>
		</xsl:call-template>
		<void idref="{$id}control">
			<void property="reportModel">
				<object class="valravan.hyperpool.stream.IReportModel">
					<int><xsl:value-of select="4 - $html"/></int>
				</object>
			</void>
		</void>
		<xsl:if test="$html">
			<xsl:call-template name="html-themes">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="page" select="'antivirus'"/>
			</xsl:call-template>
		</xsl:if>
		<xsl:call-template name="mail-unit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="class" select="concat($package, '.IAntivirusService')"/>
			<xsl:with-param name="key" select="@class"/>
			<xsl:with-param name="fields" select="concat('reportDir:Dir reportDays:Date:int reportDelimiter:Delimiter pop3Clam:Server pop3ClamPort:Port:int',
				substring(' htmlBuffer:Buffer:long theme:themes:box', 1, 40 * $html))"/>
			<xsl:with-param name="args">
				<object idref="{$id}control"/>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.AntivirusService'
			or @class='valravan.hyperpool.stream.net.http.html.AntivirusService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="viewer-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="more" select="concat(' #', $id, 'o')"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.SenderService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-table">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="model" select="'pop3.ISenderModel'"/>
			<xsl:with-param name="columns" select="'pop3User pop3Password'"/>
		</xsl:call-template>
		<xsl:call-template name="mail-unit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="class" select="'pop3.ISenderService'"/>
			<xsl:with-param name="key" select="'pop3Sender'"/>
			<xsl:with-param name="fields" select="'mailBoxes:Dir'"/>
			<xsl:with-param name="args">
				<xsl:call-template name="net-refs">
					<xsl:with-param name="id" select="$id"/>
					<xsl:with-param name="names" select="'j r l'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
		<xsl:call-template name="mail-add">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.StoreService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-unit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="class" select="'smtp.IStoreService'"/>
			<xsl:with-param name="key" select="'smtpStore'"/>
			<xsl:with-param name="fields" select="'smtpQueue:Dir smtpMax:Max:int'"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.ProcessorService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-unit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="class" select="'smtp.IProcessorService'"/>
			<xsl:with-param name="key" select="'smtpProcessor'"/>
			<xsl:with-param name="fields"
				select="'smtpQueue:Dir mailBoxes:Boxes smtpDomains:Domains smtpInterval:Interval:long smtpRetries:Retries:int'"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.RecipientsService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-table">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="model" select="'smtp.IRecipientsModel'"/>
			<xsl:with-param name="columns" select="'smtpAddress smtpAllowed'"/>
		</xsl:call-template>
		<object class="javax.swing.JCheckBox" id="{$id}f">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'smtpDefault'"/>
			</xsl:call-template>
			<boolean><xsl:value-of select="void[@property='def']/boolean = 'true'"/></boolean>
		</object>
		<object class="valravan.hyperpool.stream.net.smtp.IRecipientsService" id="{$id}">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'smtpRecipients'"/>
			</xsl:call-template>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'j r l f'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="mail-add">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
		<object class="javax.swing.JCheckBox" id="{$id}u">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'smtpAuto'"/>
			</xsl:call-template>
			<void method="addItemListener">
				<object idref="{$id}"/>
			</void>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.SenderService'
			or @class='valravan.hyperpool.stream.net.smtp.RecipientsService'
			or @class='valravan.hyperpool.stream.net.http.html.BannersService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center">
				<object class="javax.swing.JScrollPane">
					<object idref="{$id}j"/>
				</object>
			</xsl:with-param>
			<xsl:with-param name="buttons">
				<xsl:choose>
					<xsl:when test="contains(@class, 'pop3')">a r o</xsl:when>
					<xsl:when test="contains(@class, 'html')">a r</xsl:when>
					<xsl:otherwise>a r f u</xsl:otherwise>
				</xsl:choose>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.BannersService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-table">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="model" select="'http.html.IBannersModel'"/>
			<xsl:with-param name="columns" select="'htmlWidth htmlHeight'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.http.html.IBannersService" id="{$id}">
			<xsl:call-template name="name"/>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'j r l'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="mail-add">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.SwitchService'
			or @class='valravan.hyperpool.stream.net.socks.SwitchService'
			or @class='valravan.hyperpool.stream.net.http.html.SwitchService']" mode="unit">
		<xsl:param name="id"/>
		<object class="{substring-before(@class, 'SwitchService')}ISwitchService" id="{$id}">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="concat(substring-before(substring-after(@class, 'net.'), '.'), 'Switch')"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<!-- The mail editors' parts: an editor of options with its dialog and options button "o";
	     the table "j" over the list "l" of the element with the remove button "r"; the add
	     button "a"; the panel, a title over the center and a row of buttons. -->
	<xsl:template name="mail-unit">
		<xsl:param name="id"/>
		<xsl:param name="class"/>
		<xsl:param name="key"/>
		<xsl:param name="fields"/>
		<xsl:param name="args"/>
		<object class="valravan.hyperpool.stream.net.{$class}" id="{$id}">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<xsl:copy-of select="$args"/>
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'dialog')"/>
				<xsl:with-param name="key" select="$key"/>
				<xsl:with-param name="type" select="-1"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<array class="java.lang.Object">
						<xsl:call-template name="mail-field">
							<xsl:with-param name="id" select="$id"/>
							<xsl:with-param name="names" select="$fields"/>
						</xsl:call-template>
					</array>
				</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="mail-field">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="$fields"/>
				<xsl:with-param name="refs" select="true()"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'o')"/>
			<xsl:with-param name="key" select="'options'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>


	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.StoreService'
			or @class='valravan.hyperpool.stream.net.smtp.ProcessorService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-panel">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="mail-panel">
		<xsl:param name="id"/>
		<xsl:param name="center">
			<object class="javax.swing.JPanel"/>
		</xsl:param>
		<xsl:param name="buttons" select="'o'"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<void method="add">
					<xsl:copy-of select="$center"/>
				</void>
				<xsl:if test="$buttons">
					<void method="add">
						<object class="javax.swing.JPanel">
							<xsl:call-template name="net-items">
								<xsl:with-param name="id" select="$id"/>
								<xsl:with-param name="items" select="$buttons"/>
							</xsl:call-template>
						</object>
						<string>South</string>
					</void>
				</xsl:if>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="mail-table">
		<xsl:param name="id"/>
		<xsl:param name="model"/>
		<xsl:param name="columns"/>
		<object class="java.util.ArrayList" id="{$id}l">
			<xsl:copy-of select="void[@property='list' or @property='banners']/void[@method='add']
				| void[@property='banners']/object/void[@method='add']"/>
		</object>
		<object class="javax.swing.JTable" id="{$id}j">
			<object class="valravan.hyperpool.stream.net.{$model}" id="{$id}m">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="substring-before($columns, ' ')"/>
				</xsl:call-template>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="substring-after($columns, ' ')"/>
				</xsl:call-template>
				<object idref="{$id}l"/>
			</object>
			<void method="putClientProperty">
				<string>terminateEditOnFocusLost</string>
				<boolean>true</boolean>
			</void>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'r')"/>
			<xsl:with-param name="key" select="'delete'"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="mail-add">
		<xsl:param name="id"/>
		<void idref="{$id}m">
			<void method="setService">
				<object idref="{$id}"/>
			</void>
		</void>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'a')"/>
			<xsl:with-param name="key" select="'mailAdd'"/>
			<xsl:with-param name="listener" select="$id"/>
			<xsl:with-param name="command" select="'add'"/>
		</xsl:call-template>
	</xsl:template>

	<!-- Fields "key:Name[:int|long|box]": a label and a text field (or the box "{id}Name"), or the
	     fields' references (the box's model "{id}NameModel"). -->
	<xsl:template name="mail-field">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:param name="refs" select="false()"/>
		<xsl:variable name="field" select="substring-before(concat($names, ' '), ' ')"/>
		<xsl:variable name="name" select="substring-before(concat(substring-after($field, ':'), ':'), ':')"/>
		<xsl:variable name="type" select="substring-after(substring-after($field, ':'), ':')"/>
		<xsl:choose>
			<xsl:when test="$refs">
				<object idref="{$id}{$name}{substring('Model', 1, 5 * ($type = 'box'))}"/>
			</xsl:when>
			<xsl:otherwise>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="substring-before($field, ':')"/>
				</xsl:call-template>
				<xsl:choose>
					<xsl:when test="$type = 'box'">
						<object idref="{$id}{$name}"/>
					</xsl:when>
					<xsl:when test="$type">
						<xsl:call-template name="net-field">
							<xsl:with-param name="id" select="concat($id, $name)"/>
							<xsl:with-param name="type" select="$type"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:otherwise>
						<object class="javax.swing.JTextField" id="{$id}{$name}">
							<int>20</int>
						</object>
					</xsl:otherwise>
				</xsl:choose>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="mail-field">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
				<xsl:with-param name="refs" select="$refs"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The stream package. A dial-up service: its command (the model's) and OK. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.DialService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.IDialService" id="{$id}">
			<xsl:call-template name="name"/>
			<object class="javax.swing.JTextField" id="{$id}command">
				<string><xsl:value-of select="void[@property='command']/string"/></string>
				<int>30</int>
			</object>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'ok')"/>
				<xsl:with-param name="key" select="'ok'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.DialService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat('command #', $id, 'command #', $id, 'ok')"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- A recorder: the megabytes recorded, Clear with its confirm dialog, and Options with the
	     dialog of the directory and the size limit in megabytes. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.RecordService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.IRecordControl" id="{$id}control">
			<void property="buttonClear">
				<xsl:call-template name="button">
					<xsl:with-param name="id" select="concat($id, 'clear')"/>
					<xsl:with-param name="key" select="'clear'"/>
				</xsl:call-template>
			</void>
			<void property="dialogClear">
				<xsl:call-template name="dialog">
					<xsl:with-param name="id" select="concat($id, 'dialogClear')"/>
					<xsl:with-param name="key" select="'clear'"/>
					<xsl:with-param name="type" select="3"/>
					<xsl:with-param name="option" select="2"/>
					<xsl:with-param name="message">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'clearAsk'"/>
						</xsl:call-template>
					</xsl:with-param>
				</xsl:call-template>
			</void>
			<void property="textView">
				<object class="javax.swing.JFormattedTextField" id="{$id}recorded">
					<long>0</long>
					<void property="columns">
						<int>8</int>
					</void>
					<void property="editable">
						<boolean>false</boolean>
					</void>
				</object>
			</void>
		</object>
		<object class="valravan.hyperpool.stream.IRecordService" id="{$id}">
			<xsl:call-template name="name"/>
			<object idref="{$id}control"/>
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'dialog')"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="-1"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<array class="java.lang.Object">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'dir'"/>
						</xsl:call-template>
						<object class="javax.swing.JTextField" id="{$id}dir">
							<int>30</int>
						</object>
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'size'"/>
						</xsl:call-template>
						<xsl:call-template name="net-field">
							<xsl:with-param name="id" select="concat($id, 'size')"/>
							<xsl:with-param name="type" select="'long'"/>
						</xsl:call-template>
					</array>
				</xsl:with-param>
			</xsl:call-template>
			<object idref="{$id}dir"/>
			<object idref="{$id}size"/>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'options')"/>
			<xsl:with-param name="key" select="'options'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.RecordService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<xsl:call-template name="form">
					<xsl:with-param name="items"
						select="concat('recorded #', $id, 'recorded #', $id, 'clear #', $id, 'options')"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- A time selector: the table of the hours (type 11) or of the weekdays (type 7), each in
	     the line picked from the group's lines. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.TimeSelector']" mode="unit">
		<xsl:param name="id"/>
		<xsl:variable name="type" select="void[@property='type']/int"/>
		<xsl:variable name="model">
			<xsl:choose>
				<xsl:when test="$type = 7">DaysOfWeek</xsl:when>
				<xsl:otherwise>Selector</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="header">
			<xsl:choose>
				<xsl:when test="$type = 7">day</xsl:when>
				<xsl:otherwise>hour</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:if test="$type != 7">
			<void class="java.util.stream.IntStream" method="range">
				<int>0</int>
				<int>24</int>
				<void method="boxed">
					<void method="collect" id="{$id}hours">
						<object class="java.util.stream.Collectors" method="toList"/>
					</void>
				</void>
			</void>
		</xsl:if>
		<object class="valravan.hyperpool.stream.ISelectorListModel" id="{$id}lines"/>
		<object class="javax.swing.JTable" id="{$id}table">
			<object class="valravan.hyperpool.stream.I{$model}Model" id="{$id}model">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="$header"/>
				</xsl:call-template>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="'line'"/>
				</xsl:call-template>
				<xsl:if test="$type != 7">
					<object idref="{$id}hours"/>
				</xsl:if>
			</object>
			<xsl:call-template name="column">
				<xsl:with-param name="column" select="1"/>
				<xsl:with-param name="combo" select="concat($id, 'lines')"/>
			</xsl:call-template>
		</object>
		<object class="valravan.hyperpool.stream.IValSelector" id="{$id}">
			<class>valravan.hyperpool.stream.TimeSelectorMBean</class>
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="concat(@class, '.', $type)"/>
			</xsl:call-template>
			<object idref="{$id}lines"/>
			<object idref="{$id}model"/>
		</object>
	</xsl:template>

	<!-- The panel of a time or priority selector: its table, and the priority selector's
	     default line, totals and OK. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.TimeSelector'
			or @class='valravan.hyperpool.stream.DefSelector']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<void method="add">
					<object class="javax.swing.JScrollPane">
						<object idref="{$id}table"/>
					</object>
					<string>Center</string>
				</void>
				<xsl:if test="@class = 'valravan.hyperpool.stream.DefSelector'">
					<xsl:call-template name="form">
						<xsl:with-param name="items" select="concat('def #', $id, 'def clientTotal #', $id,
							'client serverTotal #', $id, 'server #', $id, 'ok')"/>
						<xsl:with-param name="place" select="'South'"/>
					</xsl:call-template>
				</xsl:if>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- A priority selector: the default line, the table of the lines' weights (0: no limit)
	     with their live speeds and shares, and the totals in KB/s that OK sends. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.DefSelector']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="priorities">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.IDefSelector" id="{$id}">
			<xsl:call-template name="name"/>
			<object class="valravan.hyperpool.stream.ISelectorListModel"/>
			<object class="valravan.hyperpool.stream.ISelectorModel">
				<string/>
				<string/>
				<object class="java.util.ArrayList"/>
			</object>
			<xsl:call-template name="lines">
				<xsl:with-param name="id" select="$id"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<!-- The weights, the bar and the table of a priority selector's lines: the client's and the
	     server's columns, or (a content selector) the server's alone. -->
	<xsl:template name="priorities">
		<xsl:param name="id"/>
		<xsl:param name="server" select="false()"/>
		<array class="valravan.hyperpool.stream.IInt" id="{$id}weights">
			<object class="valravan.hyperpool.stream.IInt">
				<int>0</int>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="'noLimit'"/>
				</xsl:call-template>
			</object>
			<xsl:call-template name="weights"/>
		</array>
		<object class="javax.swing.JProgressBar" id="{$id}bar">
			<void property="stringPainted">
				<boolean>true</boolean>
			</void>
		</object>
		<object class="javax.swing.JTable" id="{$id}table">
			<xsl:choose>
				<xsl:when test="$server">
					<object class="valravan.hyperpool.stream.net.http.IContentPrioritiesModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="'line serverWeight serverSpeed serverShare'"/>
						</xsl:call-template>
						<object idref="{$id}weights"/>
						<double>0</double>
					</object>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="1"/>
						<xsl:with-param name="combo" select="concat($id, 'weights')"/>
					</xsl:call-template>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="3"/>
						<xsl:with-param name="bar" select="concat($id, 'bar')"/>
					</xsl:call-template>
				</xsl:when>
				<xsl:otherwise>
					<object class="valravan.hyperpool.stream.IPrioritiesModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="'line clientWeight serverWeight clientSpeed serverSpeed clientShare serverShare'"/>
						</xsl:call-template>
						<object idref="{$id}weights"/>
						<double>0</double>
						<double>0</double>
					</object>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="1"/>
						<xsl:with-param name="combo" select="concat($id, 'weights')"/>
					</xsl:call-template>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="2"/>
						<xsl:with-param name="combo" select="concat($id, 'weights')"/>
					</xsl:call-template>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="5"/>
						<xsl:with-param name="bar" select="concat($id, 'bar')"/>
					</xsl:call-template>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="6"/>
						<xsl:with-param name="bar" select="concat($id, 'bar')"/>
					</xsl:call-template>
				</xsl:otherwise>
			</xsl:choose>
		</object>
	</xsl:template>

	<!-- A priority selector's arguments from its default line to its bar: the client's total
	     only where it has the client's side. -->
	<xsl:template name="lines">
		<xsl:param name="id"/>
		<xsl:param name="server" select="false()"/>
		<object class="javax.swing.JComboBox" id="{$id}def">
			<object class="valravan.hyperpool.stream.ISelectorListModel"/>
		</object>
		<object idref="{$id}table"/>
		<xsl:if test="not($server)">
			<xsl:call-template name="net-field">
				<xsl:with-param name="id" select="concat($id, 'client')"/>
				<xsl:with-param name="type" select="'double'"/>
			</xsl:call-template>
		</xsl:if>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'server')"/>
			<xsl:with-param name="type" select="'double'"/>
		</xsl:call-template>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'ok')"/>
			<xsl:with-param name="key" select="'ok'"/>
		</xsl:call-template>
		<object idref="{$id}bar"/>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.RandomSelector']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.IRandomSelector" id="{$id}">
			<xsl:call-template name="name"/>
		</object>
	</xsl:template>

	<!-- The HTTP package. The file server, set-route, document and replace services: their text
	     fields (by their keys, the model's properties of those names) and OK. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.SenderService'
			or @class='valravan.hyperpool.stream.net.http.SetRouteService'
			or @class='valravan.hyperpool.stream.net.http.DocumentService'
			or @class='valravan.hyperpool.stream.net.http.ReplaceService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.net.http.I{substring-after(@class, 'http.')}" id="{$id}">
			<xsl:call-template name="name"/>
			<xsl:call-template name="http-fields">
				<xsl:with-param name="id" select="$id"/>
			</xsl:call-template>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'ok')"/>
				<xsl:with-param name="key" select="'ok'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.SenderService'
			or @class='valravan.hyperpool.stream.net.http.SetRouteService'
			or @class='valravan.hyperpool.stream.net.http.DocumentService'
			or @class='valravan.hyperpool.stream.net.http.ReplaceService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:variable name="items">
			<xsl:call-template name="http-fields">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="items" select="true()"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat($items, '#', $id, 'ok')"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- The text fields of those services, or (items) their row's labels and ids. -->
	<xsl:template name="http-fields">
		<xsl:param name="id"/>
		<xsl:param name="items"/>
		<xsl:param name="keys">
			<xsl:choose>
				<xsl:when test="contains(@class, 'Sender')">root</xsl:when>
				<xsl:when test="contains(@class, 'SetRoute')">address</xsl:when>
				<xsl:when test="contains(@class, 'Document')">url</xsl:when>
				<xsl:otherwise>regex replacement</xsl:otherwise>
			</xsl:choose>
		</xsl:param>
		<xsl:variable name="key" select="substring-before(concat($keys, ' '), ' ')"/>
		<xsl:choose>
			<xsl:when test="$items">
				<xsl:value-of select="concat($key, ' #', $id, $key, ' ')"/>
			</xsl:when>
			<xsl:otherwise>
				<object class="javax.swing.JTextField" id="{$id}{$key}">
					<string><xsl:value-of select="void[@property=$key]/string"/></string>
					<int>30</int>
				</object>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="contains($keys, ' ')">
			<xsl:call-template name="http-fields">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="items" select="$items"/>
				<xsl:with-param name="keys" select="substring-after($keys, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The base service keeps files. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.BaseService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.IService" id="{$id}">
			<class>valravan.hyperpool.stream.FileServiceMBean</class>
			<xsl:call-template name="name"/>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.ResetRouteService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.net.http.IResetRouteService" id="{$id}">
			<xsl:call-template name="name"/>
		</object>
	</xsl:template>

	<!-- The cache: the pie of the bytes from the cache and from the network, Reset, and
	     Directory with its dialog. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.CacheService']" mode="unit">
		<xsl:param name="id"/>
		<object class="org.jfree.chart.ChartPanel" id="{$id}chart">
			<object class="org.jfree.chart.JFreeChart" id="{$id}pie">
				<object class="org.jfree.chart.plot.PiePlot">
					<object class="org.jfree.data.general.DefaultPieDataset">
						<void method="setValue">
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'fromCache'"/>
							</xsl:call-template>
							<long>0</long>
						</void>
						<void method="setValue">
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'fromNet'"/>
							</xsl:call-template>
							<long>1</long>
						</void>
					</object>
				</object>
			</object>
		</object>
		<object class="valravan.hyperpool.stream.net.http.ICacheService" id="{$id}">
			<xsl:call-template name="name"/>
			<object idref="{$id}pie"/>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'reset')"/>
				<xsl:with-param name="key" select="'reset'"/>
			</xsl:call-template>
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'dialog')"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="-1"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<array class="java.lang.Object">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'dir'"/>
						</xsl:call-template>
						<object class="javax.swing.JTextField" id="{$id}dir">
							<int>30</int>
						</object>
					</array>
				</xsl:with-param>
			</xsl:call-template>
			<object idref="{$id}dir"/>
			<object idref="{$id}chart"/>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'directory')"/>
			<xsl:with-param name="key" select="'directory'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.CacheService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="http-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center" select="concat($id, 'chart')"/>
			<xsl:with-param name="items" select="concat('#', $id, 'reset #', $id, 'directory')"/>
		</xsl:call-template>
	</xsl:template>

	<!-- A panel of a component in the middle (scrolled unless it is a chart) over a row. -->
	<xsl:template name="http-panel">
		<xsl:param name="id"/>
		<xsl:param name="center"/>
		<xsl:param name="items"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<void method="add">
					<xsl:choose>
						<xsl:when test="contains($center, 'chart')">
							<object idref="{$center}"/>
						</xsl:when>
						<xsl:otherwise>
							<object class="javax.swing.JScrollPane">
								<object idref="{$center}"/>
							</object>
						</xsl:otherwise>
					</xsl:choose>
					<string>Center</string>
				</void>
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="$items"/>
					<xsl:with-param name="place" select="'South'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- The monitor: the tree of the clients, their hosts and their requests, and Close. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.MonitorService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.net.http.IMonitorService" id="{$id}">
			<xsl:call-template name="name"/>
			<object class="valravan.hyperpool.stream.net.http.IMonitorTree" id="{$id}tree">
				<object class="javax.swing.tree.DefaultMutableTreeNode">
					<xsl:call-template name="text">
						<xsl:with-param name="key" select="'clients'"/>
					</xsl:call-template>
				</object>
			</object>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'close')"/>
				<xsl:with-param name="key" select="'close'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.MonitorService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="http-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center" select="concat($id, 'tree')"/>
			<xsl:with-param name="items" select="concat('#', $id, 'close')"/>
		</xsl:call-template>
	</xsl:template>

	<!-- The reconnect service: the table of the downloads with their progress as bars,
	     Reconnect, and Options with the dialog of the retries and their timeout in seconds. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.ReconnectService']" mode="unit">
		<xsl:param name="id"/>
		<object class="javax.swing.JProgressBar" id="{$id}bar">
			<void property="stringPainted">
				<boolean>true</boolean>
			</void>
		</object>
		<object class="valravan.hyperpool.stream.net.http.IReconnectService" id="{$id}">
			<xsl:call-template name="name"/>
			<object class="javax.swing.JTable" id="{$id}table">
				<object class="valravan.hyperpool.stream.net.http.IReconnectModel">
					<xsl:call-template name="texts">
						<xsl:with-param name="keys" select="'status file length index progress retries client location'"/>
					</xsl:call-template>
				</object>
				<xsl:call-template name="column">
					<xsl:with-param name="column" select="4"/>
					<xsl:with-param name="bar" select="concat($id, 'bar')"/>
				</xsl:call-template>
			</object>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'reconnect')"/>
				<xsl:with-param name="key" select="'reconnect'"/>
			</xsl:call-template>
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'dialog')"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="-1"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<array class="java.lang.Object">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'retry'"/>
						</xsl:call-template>
						<xsl:call-template name="net-field">
							<xsl:with-param name="id" select="concat($id, 'retry')"/>
						</xsl:call-template>
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'timeout'"/>
						</xsl:call-template>
						<xsl:call-template name="net-field">
							<xsl:with-param name="id" select="concat($id, 'timeout')"/>
						</xsl:call-template>
					</array>
				</xsl:with-param>
			</xsl:call-template>
			<object idref="{$id}retry"/>
			<object idref="{$id}timeout"/>
			<object idref="{$id}bar"/>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'options')"/>
			<xsl:with-param name="key" select="'options'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.ReconnectService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="http-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center" select="concat($id, 'table')"/>
			<xsl:with-param name="items" select="concat('#', $id, 'reconnect #', $id, 'options')"/>
		</xsl:call-template>
	</xsl:template>

	<!-- The agents, servers, content and router selectors: the table of their lists' items
	     (ports for the router), each in a line, More and Remove, under the priorities of the
	     lines (the server's side alone for the content selector, whose Base picks the line of
	     its HEAD requests). -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.AgentsSelector'
			or @class='valravan.hyperpool.stream.net.http.ServersSelector'
			or @class='valravan.hyperpool.stream.net.http.ContentSelector'
			or @class='valravan.hyperpool.stream.net.http.RouterSelector']" mode="unit">
		<xsl:param name="id"/>
		<xsl:variable name="content" select="@class = 'valravan.hyperpool.stream.net.http.ContentSelector'"/>
		<xsl:call-template name="priorities">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="server" select="$content"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.ISelectorListModel" id="{$id}lines"/>
		<object class="java.util.ArrayList" id="{$id}data"/>
		<object class="javax.swing.JTable" id="{$id}list">
			<xsl:choose>
				<xsl:when test="@class = 'valravan.hyperpool.stream.net.http.RouterSelector'">
					<object class="valravan.hyperpool.stream.net.http.IPortsModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="'port line'"/>
						</xsl:call-template>
						<object idref="{$id}data"/>
					</object>
				</xsl:when>
				<xsl:otherwise>
					<object class="valravan.hyperpool.stream.ISelectorModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="concat(@class, '.item line')"/>
						</xsl:call-template>
						<object idref="{$id}data"/>
					</object>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="column">
				<xsl:with-param name="column" select="1"/>
				<xsl:with-param name="combo" select="concat($id, 'lines')"/>
			</xsl:call-template>
			<void method="putClientProperty">
				<string>terminateEditOnFocusLost</string>
				<boolean>true</boolean>
			</void>
		</object>
		<xsl:variable name="unit">
			<xsl:choose>
				<xsl:when test="$content">valravan.hyperpool.stream.net.http.IContentSelector</xsl:when>
				<xsl:otherwise>valravan.hyperpool.stream.IControlListSelector</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<object class="{$unit}" id="{$id}">
			<xsl:call-template name="name"/>
			<object idref="{$id}lines"/>
			<xsl:call-template name="lines">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="server" select="$content"/>
			</xsl:call-template>
			<object idref="{$id}list"/>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'more')"/>
				<xsl:with-param name="key" select="'more'"/>
			</xsl:call-template>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'remove')"/>
				<xsl:with-param name="key" select="'remove'"/>
			</xsl:call-template>
			<object idref="{$id}data"/>
			<xsl:if test="$content">
				<xsl:call-template name="dialog">
					<xsl:with-param name="id" select="concat($id, 'dialog')"/>
					<xsl:with-param name="key" select="@class"/>
					<xsl:with-param name="type" select="-1"/>
					<xsl:with-param name="option" select="2"/>
					<xsl:with-param name="message">
						<array class="java.lang.Object">
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'base'"/>
							</xsl:call-template>
							<object class="javax.swing.JComboBox" id="{$id}base">
								<object class="valravan.hyperpool.stream.ISelectorListModel" id="{$id}baseLines"/>
							</object>
						</array>
					</xsl:with-param>
				</xsl:call-template>
				<object idref="{$id}base"/>
			</xsl:if>
		</object>
		<xsl:if test="$content">
			<void idref="{$id}baseLines">
				<field name="selector">
					<object idref="{$id}"/>
				</field>
			</void>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'baseButton')"/>
				<xsl:with-param name="key" select="'baseButton'"/>
				<xsl:with-param name="listener" select="$id"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.AgentsSelector'
			or @class='valravan.hyperpool.stream.net.http.ServersSelector'
			or @class='valravan.hyperpool.stream.net.http.ContentSelector'
			or @class='valravan.hyperpool.stream.net.http.RouterSelector']" mode="panel">
		<xsl:param name="id"/>
		<xsl:variable name="content" select="@class = 'valravan.hyperpool.stream.net.http.ContentSelector'"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<void method="add">
					<object class="javax.swing.JPanel">
						<object class="java.awt.GridLayout">
							<int>0</int>
							<int>1</int>
						</object>
						<void method="add">
							<object class="javax.swing.JScrollPane">
								<object idref="{$id}list"/>
							</object>
						</void>
						<void method="add">
							<object class="javax.swing.JScrollPane">
								<object idref="{$id}table"/>
							</object>
						</void>
					</object>
					<string>Center</string>
				</void>
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat('#', $id, 'more #', $id, 'remove def #', $id, 'def | ',
						substring(concat('clientTotal #', $id, 'client '), 1, 1000 * not($content)), 'serverTotal #', $id,
						'server #', $id, 'ok', substring(concat(' #', $id, 'baseButton'), 1, 1000 * $content))"/>
					<xsl:with-param name="place" select="'South'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- The access log: the report viewer with the seven log types. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.LogService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="viewer">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="types">
				<xsl:call-template name="http-log-types">
					<xsl:with-param name="id" select="$id"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.http.ILogService" id="{$id}">
			<xsl:call-template name="name"/>
			<object idref="{$id}control"/>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.LogService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="viewer-panel">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<!-- The log types: each its text and report definition (themes/resources/NAME.xml of the
	     package); the update type asks for its text in a dialog. -->
	<xsl:template name="http-log-types">
		<xsl:param name="id"/>
		<xsl:param name="types" select="concat('Standard:standard StandardDetailed:standarddetailed Clients:clients',
			' Servers:servers TopClients:topclients TopServers:topservers Update:update')"/>
		<xsl:variable name="type" select="substring-before(concat($types, ' '), ' ')"/>
		<xsl:variable name="class" select="concat('valravan.manager.stream.net.http.themes.I',
			substring-before($type, ':'), 'LogType')"/>
		<void method="addElement">
			<object class="{$class}">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="$class"/>
				</xsl:call-template>
				<object class="valravan.hyperpool.Reader" method="getResource">
					<string>/valravan/manager/stream/net/http/themes/resources/<xsl:value-of
						select="substring-after($type, ':')"/>.xml</string>
				</object>
				<xsl:if test="starts-with($type, 'Update')">
					<xsl:call-template name="dialog">
						<xsl:with-param name="id" select="concat($id, 'update')"/>
						<xsl:with-param name="key" select="$class"/>
						<xsl:with-param name="type" select="3"/>
						<xsl:with-param name="option" select="2"/>
						<xsl:with-param name="message">
							<array class="java.lang.Object">
								<xsl:call-template name="text">
									<xsl:with-param name="key" select="'updateText'"/>
								</xsl:call-template>
								<object class="javax.swing.JTextField" id="{$id}updateText">
									<int>30</int>
								</object>
							</array>
						</xsl:with-param>
					</xsl:call-template>
					<object idref="{$id}updateText"/>
				</xsl:if>
			</object>
		</void>
		<xsl:if test="contains($types, ' ')">
			<xsl:call-template name="http-log-types">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="types" select="substring-after($types, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The report viewer of a report service: the control "{id}control" over the types (their
	     addElement calls), its period (the last day, week or month, or from a date to a date),
	     Create, Stop, the zoom, the pages, Print, Export to PDF and Clear; viewer-panel lays it
	     out. -->
	<xsl:template name="viewer">
		<xsl:param name="id"/>
		<xsl:param name="types"/>
		<object class="javax.swing.JComboBox" id="{$id}types">
			<object class="javax.swing.DefaultComboBoxModel" id="{$id}typesModel">
				<xsl:copy-of select="$types"/>
			</object>
		</object>
		<object class="valravan.hyperpool.stream.IBarPrintControl" id="{$id}progress"/>
		<object class="javax.swing.JPanel" id="{$id}report">
			<object class="java.awt.BorderLayout"/>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}last">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'periodLast'"/>
			</xsl:call-template>
			<boolean>true</boolean>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}dates">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'periodDates'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.ButtonGroup">
			<void method="add">
				<object idref="{$id}last"/>
			</void>
			<void method="add">
				<object idref="{$id}dates"/>
			</void>
		</object>
		<object class="valravan.hyperpool.stream.IPrintControl" id="{$id}control">
			<void property="model">
				<object idref="{$id}typesModel"/>
			</void>
			<void property="listener">
				<object idref="{$id}progress"/>
			</void>
			<void property="component">
				<object idref="{$id}progress"/>
			</void>
			<void property="container">
				<object idref="{$id}report"/>
			</void>
			<xsl:call-template name="viewer-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'Clear Create Print Export Stop Start End'"/>
			</xsl:call-template>
			<void property="boxzoom">
				<object class="javax.swing.JComboBox" id="{$id}zoom">
					<array class="java.lang.Object">
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>0.5</float>
							<string>50%</string>
						</object>
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>1</float>
							<string>100%</string>
						</object>
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>2</float>
							<string>200%</string>
						</object>
					</array>
					<void property="selectedIndex">
						<int>1</int>
					</void>
				</object>
			</void>
			<void property="boxpage">
				<object class="javax.swing.JComboBox" id="{$id}page"/>
			</void>
			<void property="box">
				<object class="javax.swing.JComboBox" id="{$id}period">
					<array class="java.lang.Object">
						<object class="valravan.hyperpool.stream.ILong">
							<long>86400000</long>
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'periodDay'"/>
							</xsl:call-template>
						</object>
						<object class="valravan.hyperpool.stream.ILong">
							<long>604800000</long>
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'periodWeek'"/>
							</xsl:call-template>
						</object>
						<object class="valravan.hyperpool.stream.ILong">
							<long>2592000000</long>
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'periodMonth'"/>
							</xsl:call-template>
						</object>
					</array>
				</object>
			</void>
			<void property="button1">
				<object idref="{$id}last"/>
			</void>
			<void property="button2">
				<object idref="{$id}dates"/>
			</void>
			<xsl:call-template name="viewer-dialogs">
				<xsl:with-param name="names" select="'Clear:3:2:clearReports Replace:2:2:replace Warning:2:-1:reportLimit :-1:2:'"/>
			</xsl:call-template>
			<void property="chooser">
				<object class="javax.swing.JFileChooser">
					<void property="acceptAllFileFilterUsed">
						<boolean>false</boolean>
					</void>
					<void property="fileFilter">
						<object class="valravan.hyperpool.IFileFilter">
							<string>PDF</string>
							<string>pdf</string>
						</object>
					</void>
				</object>
			</void>
			<void property="parent">
				<object idref="frame"/>
			</void>
			<void method="init"/>
		</object>
		<!-- The period's length is read when one is picked. -->
		<void idref="{$id}period">
			<void property="selectedIndex">
				<int>0</int>
			</void>
		</void>
	</xsl:template>

	<!-- The viewer's buttons NAME as its properties buttonNAME, with their texts by the keys
	     name. -->
	<xsl:template name="viewer-buttons">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<void property="button{$name}">
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, $name)"/>
				<xsl:with-param name="key" select="concat(translate(substring($name, 1, 1), 'ABCDEFGHIJKLMNOPQRSTUVWXYZ',
					'abcdefghijklmnopqrstuvwxyz'), substring($name, 2))"/>
			</xsl:call-template>
		</void>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="viewer-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The viewer's dialogs NAME:TYPE:OPTION:KEY as its properties dialogNAME, titled by the
	     element's text, their messages by the keys (none: the date chooser's pane). -->
	<xsl:template name="viewer-dialogs">
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before($names, ':')"/>
		<xsl:variable name="type" select="substring-before(substring-after($names, ':'), ':')"/>
		<xsl:variable name="option" select="substring-before(substring-after(substring-after($names, ':'), ':'), ':')"/>
		<xsl:variable name="key" select="substring-before(concat(substring-after(substring-after(substring-after(
			$names, ':'), ':'), ':'), ' '), ' ')"/>
		<void property="dialog{$name}">
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat(generate-id(), 'dialog', $name)"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="$type"/>
				<xsl:with-param name="option" select="$option"/>
				<xsl:with-param name="message">
					<xsl:choose>
						<xsl:when test="$key">
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="$key"/>
							</xsl:call-template>
						</xsl:when>
						<xsl:otherwise>
							<string/>
						</xsl:otherwise>
					</xsl:choose>
				</xsl:with-param>
			</xsl:call-template>
		</void>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="viewer-dialogs">
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The viewer's panel: the type and the period over the report; Create, Stop, the zoom,
	     the pages, Print, Export, Clear, the progress and more items under it. -->
	<xsl:template name="viewer-panel">
		<xsl:param name="id"/>
		<xsl:param name="more"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<void method="add">
					<object class="javax.swing.JPanel">
						<object class="java.awt.BorderLayout"/>
						<xsl:call-template name="form">
							<xsl:with-param name="items" select="concat('report #', $id, 'types | #', $id, 'last #', $id,
								'period #', $id, 'dates #', $id, 'Start #', $id, 'End')"/>
							<xsl:with-param name="place" select="'North'"/>
						</xsl:call-template>
						<void method="add">
							<object idref="{$id}report"/>
						</void>
						<xsl:call-template name="form">
							<xsl:with-param name="items" select="concat('#', $id, 'Create #', $id, 'Stop zoom #', $id, 'zoom page #', $id, 'page | #', $id,
								'Print #', $id, 'Export #', $id, 'Clear #', $id, 'progress', $more)"/>
							<xsl:with-param name="place" select="'South'"/>
						</xsl:call-template>
					</object>
				</void>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- The HTML package (stream.net.http.html). The antivirus shares the POP3 antivirus's
	     templates, the banners the mail tables', the switch the mail switch's; the FTP and page
	     services are plain services. The message service: its text (the model's: the editor takes
	     no "init"), its theme and OK. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.MessageService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="html-themes">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="page" select="'message'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.http.html.IMessageService" id="{$id}">
			<xsl:call-template name="name"/>
			<object class="javax.swing.JTextField" id="{$id}text">
				<string><xsl:value-of select="void[@property='text']/string"/></string>
				<int>30</int>
			</object>
			<object idref="{$id}themesModel"/>
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'ok')"/>
				<xsl:with-param name="key" select="'ok'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="net-calls">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="calls" select="'addActionListener:'"/>
			<xsl:with-param name="target" select="concat($id, 'themes')"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.MessageService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat('htmlText #', $id, 'text theme #', $id, 'themes #', $id, 'ok')"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- The themes' box "{id}themes" over "{id}themesModel": the standard theme's PAGE.xsl. -->
	<xsl:template name="html-themes">
		<xsl:param name="id"/>
		<xsl:param name="page"/>
		<object class="javax.swing.JComboBox" id="{$id}themes">
			<object class="javax.swing.DefaultComboBoxModel" id="{$id}themesModel">
				<void method="addElement">
					<object class="valravan.hyperpool.stream.net.http.html.IMessageTheme">
						<string>standard</string>
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'htmlStandard'"/>
						</xsl:call-template>
						<string>/valravan/hyperpool/stream/net/http/html/resources/<xsl:value-of select="$page"/>.xsl</string>
					</object>
				</void>
			</object>
		</object>
	</xsl:template>

	<!-- The download tasks: their table (the progress drawn as bars), New, Edit, Go, Stop, Break,
	     Delete (its files, or the task) and Explorer, the dialog of a new task, and the explorer
	     of a task's files in a dialog without buttons. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.TaskService']" mode="unit">
		<xsl:param name="id"/>
		<object class="javax.swing.JProgressBar" id="{$id}bar">
			<void property="stringPainted">
				<boolean>true</boolean>
			</void>
		</object>
		<object class="valravan.hyperpool.stream.net.http.IExplorerControl" id="{$id}control">
			<xsl:call-template name="html-files">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="model">
					<object class="javax.swing.table.DefaultTableModel">
						<array class="java.lang.Object">
							<xsl:call-template name="texts">
								<xsl:with-param name="keys" select="'htmlCode htmlFile htmlType length htmlDate'"/>
							</xsl:call-template>
						</array>
						<int>0</int>
					</object>
				</xsl:with-param>
			</xsl:call-template>
			<void property="progress">
				<object class="javax.swing.JProgressBar" id="{$id}progress"/>
			</void>
			<void property="textPattern">
				<object class="javax.swing.JTextField" id="{$id}pattern">
					<int>20</int>
				</object>
			</void>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}b1">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'htmlStart'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}b2">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'htmlSite'"/>
			</xsl:call-template>
			<boolean>true</boolean>
		</object>
		<object class="javax.swing.ButtonGroup">
			<xsl:call-template name="net-calls">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="calls" select="'add:b1 add:b2'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'browse')"/>
			<xsl:with-param name="key" select="'browse'"/>
			<xsl:with-param name="command" select="'browse'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.http.html.ITaskService" id="{$id}">
			<xsl:call-template name="name"/>
			<void property="table">
				<object class="javax.swing.JTable" id="{$id}table">
					<object class="valravan.hyperpool.stream.net.http.html.ITaskModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="'htmlFolder location index htmlFound progress'"/>
						</xsl:call-template>
					</object>
					<xsl:call-template name="column">
						<xsl:with-param name="column" select="4"/>
						<xsl:with-param name="bar" select="concat($id, 'bar')"/>
					</xsl:call-template>
				</object>
			</void>
			<void property="dialogNew">
				<xsl:call-template name="dialog">
					<xsl:with-param name="id" select="concat($id, 'new')"/>
					<xsl:with-param name="key" select="@class"/>
					<xsl:with-param name="type" select="-1"/>
					<xsl:with-param name="option" select="2"/>
					<xsl:with-param name="message">
						<array class="java.lang.Object">
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'url'"/>
							</xsl:call-template>
							<object class="javax.swing.JTextField" id="{$id}address">
								<int>30</int>
							</object>
							<object idref="{$id}b2"/>
							<object idref="{$id}b1"/>
							<object class="javax.swing.JTextField" id="{$id}start">
								<int>30</int>
								<void property="enabled">
									<boolean>false</boolean>
								</void>
							</object>
							<xsl:call-template name="html-sliders">
								<xsl:with-param name="id" select="$id"/>
							</xsl:call-template>
							<xsl:call-template name="text">
								<xsl:with-param name="key" select="'dir'"/>
							</xsl:call-template>
							<object class="javax.swing.JTextField" id="{$id}save">
								<int>30</int>
							</object>
							<object idref="{$id}browse"/>
							<object class="javax.swing.JCheckBox" id="{$id}autorun">
								<xsl:call-template name="text">
									<xsl:with-param name="key" select="'htmlAutorun'"/>
								</xsl:call-template>
							</object>
							<object class="javax.swing.JCheckBox" id="{$id}scan">
								<xsl:call-template name="text">
									<xsl:with-param name="key" select="'htmlScanOnly'"/>
								</xsl:call-template>
							</object>
						</array>
					</xsl:with-param>
				</xsl:call-template>
			</void>
			<void property="dialogClean">
				<xsl:call-template name="dialog">
					<xsl:with-param name="id" select="concat($id, 'clean')"/>
					<xsl:with-param name="key" select="@class"/>
					<xsl:with-param name="type" select="3"/>
					<xsl:with-param name="option" select="1"/>
					<xsl:with-param name="message">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'htmlClean'"/>
						</xsl:call-template>
					</xsl:with-param>
				</xsl:call-template>
			</void>
			<void property="dialogExplorer">
				<object class="javax.swing.JDialog">
					<object idref="frame"/>
					<xsl:call-template name="text">
						<xsl:with-param name="key" select="'htmlExplorer'"/>
					</xsl:call-template>
					<boolean>true</boolean>
					<void property="contentPane">
						<object class="javax.swing.JOptionPane">
							<object class="javax.swing.JPanel">
								<object class="java.awt.BorderLayout"/>
								<xsl:call-template name="form">
									<xsl:with-param name="items" select="concat('htmlPattern #', $id, 'pattern')"/>
									<xsl:with-param name="place" select="'North'"/>
								</xsl:call-template>
								<xsl:call-template name="html-split">
									<xsl:with-param name="id" select="$id"/>
								</xsl:call-template>
								<xsl:call-template name="form">
									<xsl:with-param name="items" select="concat('#', $id, 'progress #', $id, 'clear')"/>
									<xsl:with-param name="place" select="'South'"/>
								</xsl:call-template>
							</object>
							<int>-1</int>
							<int>-1</int>
							<null/>
							<array class="java.lang.Object" length="0"/>
						</object>
					</void>
					<void method="pack"/>
				</object>
			</void>
			<void property="prefix">
				<string>tasks/</string>
			</void>
			<void property="parent">
				<object idref="frame"/>
			</void>
			<void property="fsv">
				<object idref="fsv"/>
			</void>
			<xsl:call-template name="net-calls">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="calls" select="'setTextNewAddress:address setTextNewStart:start setTextNewSave:save
					setSliderNewLevel:level setSliderNewThreads:threads setButtonAutorun:autorun setButtonScanOnly:scan
					setButton1:b1 setButton2:b2 setControl:control setBar:bar'"/>
			</xsl:call-template>
			<xsl:call-template name="viewer-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'Edit Go Stop Break Delete Explorer'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="net-calls">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="calls" select="'addActionListener:'"/>
			<xsl:with-param name="target" select="concat($id, 'browse')"/>
		</xsl:call-template>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'New')"/>
			<xsl:with-param name="key" select="'new'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.TaskService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="http-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center" select="concat($id, 'table')"/>
			<xsl:with-param name="items" select="concat('#', $id, 'New #', $id, 'Edit #', $id, 'Go #', $id, 'Stop #', $id,
				'Break #', $id, 'Delete #', $id, 'Explorer')"/>
		</xsl:call-template>
	</xsl:template>

	<!-- The analyzer: the address, Run and Break over the tree of the pages and the table of
	     their links, Open, Clear and Options with the dialog of the folder, the level and the
	     threads. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.AnalyzerService']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.net.http.html.IAnalyzerControl" id="{$id}control">
			<void property="textAddress">
				<object class="javax.swing.JTextField" id="{$id}address">
					<int>30</int>
				</object>
			</void>
			<xsl:call-template name="html-files">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="model">
					<object class="valravan.hyperpool.stream.net.http.html.IAnalyzerModel">
						<xsl:call-template name="texts">
							<xsl:with-param name="keys" select="'htmlCode location htmlType length htmlDate'"/>
						</xsl:call-template>
					</object>
				</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="viewer-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'Run Break Open'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.JProgressBar" id="{$id}bar"/>
		<object class="valravan.hyperpool.stream.net.http.html.IAnalyzerService" id="{$id}">
			<xsl:call-template name="name"/>
			<object idref="{$id}control"/>
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'dialog')"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="-1"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<array class="java.lang.Object">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'dir'"/>
						</xsl:call-template>
						<object class="javax.swing.JTextField" id="{$id}dir">
							<int>30</int>
						</object>
						<xsl:call-template name="html-sliders">
							<xsl:with-param name="id" select="$id"/>
						</xsl:call-template>
					</array>
				</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'dir level threads bar'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="button">
			<xsl:with-param name="id" select="concat($id, 'options')"/>
			<xsl:with-param name="key" select="'options'"/>
			<xsl:with-param name="listener" select="$id"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.http.html.AnalyzerService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="content">
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat('url #', $id, 'address #', $id, 'Run #', $id, 'Break')"/>
					<xsl:with-param name="place" select="'North'"/>
				</xsl:call-template>
				<xsl:call-template name="html-split">
					<xsl:with-param name="id" select="$id"/>
				</xsl:call-template>
				<xsl:call-template name="form">
					<xsl:with-param name="items" select="concat('#', $id, 'Open #', $id, 'clear #', $id, 'options #', $id, 'bar')"/>
					<xsl:with-param name="place" select="'South'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<!-- A files control's tree "{id}tree" (its root a folder of no file, folders shown as such
	     before they are opened), its table "{id}files"
	     of the model, and Clear "{id}clear" with its dialog. -->
	<xsl:template name="html-files">
		<xsl:param name="id"/>
		<xsl:param name="model"/>
		<void property="tree">
			<object class="javax.swing.JTree" id="{$id}tree">
				<object class="javax.swing.tree.DefaultTreeModel">
					<object class="valravan.hyperpool.stream.net.http.IExplorerNode">
						<null/>
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="'htmlFiles'"/>
						</xsl:call-template>
					</object>
					<boolean>true</boolean>
				</object>
			</object>
		</void>
		<void property="table">
			<object class="javax.swing.JTable" id="{$id}files">
				<xsl:copy-of select="$model"/>
			</object>
		</void>
		<void property="buttonClear">
			<xsl:call-template name="button">
				<xsl:with-param name="id" select="concat($id, 'clear')"/>
				<xsl:with-param name="key" select="'clear'"/>
			</xsl:call-template>
		</void>
		<void property="dialogClear">
			<xsl:call-template name="dialog">
				<xsl:with-param name="id" select="concat($id, 'clearDialog')"/>
				<xsl:with-param name="key" select="@class"/>
				<xsl:with-param name="type" select="3"/>
				<xsl:with-param name="option" select="2"/>
				<xsl:with-param name="message">
					<xsl:call-template name="text">
						<xsl:with-param name="key" select="'htmlClear'"/>
					</xsl:call-template>
				</xsl:with-param>
			</xsl:call-template>
		</void>
	</xsl:template>

	<xsl:template name="html-split">
		<xsl:param name="id"/>
		<void method="add">
			<object class="javax.swing.JSplitPane">
				<int>1</int>
				<object class="javax.swing.JScrollPane">
					<object idref="{$id}tree"/>
				</object>
				<object class="javax.swing.JScrollPane">
					<object idref="{$id}files"/>
				</object>
				<void property="dividerLocation">
					<int>200</int>
				</void>
			</object>
		</void>
	</xsl:template>

	<!-- The sliders of the links' level "{id}level" (0 to 10) and of the threads "{id}threads"
	     (1 to 10), with their labels. -->
	<xsl:template name="html-sliders">
		<xsl:param name="id"/>
		<xsl:param name="names" select="'level:0:10 threads:1:10'"/>
		<xsl:variable name="name" select="substring-before($names, ':')"/>
		<xsl:call-template name="text">
			<xsl:with-param name="key" select="concat('html', $name)"/>
		</xsl:call-template>
		<object class="javax.swing.JSlider" id="{$id}{$name}">
			<int><xsl:value-of select="substring-before(substring-after($names, ':'), ':')"/></int>
			<int><xsl:value-of select="substring-before(concat(substring-after(substring-after($names, ':'), ':'), ' '), ' ')"/></int>
			<void property="majorTickSpacing">
				<int>1</int>
			</void>
			<void property="paintLabels">
				<boolean>true</boolean>
			</void>
			<void property="snapToTicks">
				<boolean>true</boolean>
			</void>
		</object>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="html-sliders">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The short forms of the units and panels: the unit's name (the text of its class), a
	     button, a total in KB/s, a form of labels (by their keys) and components ("#" and their
	     ids) in rows split by "|", a table's column edited in a combo or drawn as a bar, the
	     weights 1 to 10. -->
	<xsl:template name="name">
		<xsl:call-template name="text">
			<xsl:with-param name="key" select="@class"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="button">
		<xsl:param name="id"/>
		<xsl:param name="key"/>
		<xsl:param name="listener"/>
		<xsl:param name="command"/>
		<object class="javax.swing.JButton" id="{$id}">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<xsl:if test="$command">
				<void property="actionCommand">
					<string><xsl:value-of select="$command"/></string>
				</void>
			</xsl:if>
			<xsl:if test="$listener">
				<void method="addActionListener">
					<object idref="{$listener}"/>
				</void>
			</xsl:if>
		</object>
	</xsl:template>

	<xsl:template name="texts">
		<xsl:param name="keys"/>
		<xsl:variable name="list" select="normalize-space($keys)"/>
		<xsl:call-template name="text">
			<xsl:with-param name="key" select="substring-before(concat($list, ' '), ' ')"/>
		</xsl:call-template>
		<xsl:if test="contains($list, ' ')">
			<xsl:call-template name="texts">
				<xsl:with-param name="keys" select="substring-after($list, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="form">
		<xsl:param name="items"/>
		<xsl:param name="place" select="'Center'"/>
		<void method="add">
			<object class="javax.swing.JPanel">
				<xsl:choose>
					<xsl:when test="contains($items, ' | ')">
						<object class="java.awt.GridLayout">
							<int>0</int>
							<int>1</int>
						</object>
						<xsl:call-template name="form">
							<xsl:with-param name="items" select="substring-before($items, ' | ')"/>
						</xsl:call-template>
						<xsl:call-template name="form">
							<xsl:with-param name="items" select="substring-after($items, ' | ')"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:otherwise>
						<xsl:call-template name="items">
							<xsl:with-param name="items" select="$items"/>
						</xsl:call-template>
					</xsl:otherwise>
				</xsl:choose>
			</object>
			<string><xsl:value-of select="$place"/></string>
		</void>
	</xsl:template>

	<xsl:template name="items">
		<xsl:param name="items"/>
		<xsl:variable name="item" select="substring-before(concat($items, ' '), ' ')"/>
		<void method="add">
			<xsl:choose>
				<xsl:when test="starts-with($item, '#')">
					<object idref="{substring($item, 2)}"/>
				</xsl:when>
				<xsl:otherwise>
					<object class="javax.swing.JLabel">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="$item"/>
						</xsl:call-template>
					</object>
				</xsl:otherwise>
			</xsl:choose>
		</void>
		<xsl:if test="contains($items, ' ')">
			<xsl:call-template name="items">
				<xsl:with-param name="items" select="substring-after($items, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="column">
		<xsl:param name="column"/>
		<xsl:param name="combo"/>
		<xsl:param name="bar"/>
		<void method="getColumnModel">
			<void method="getColumn">
				<int><xsl:value-of select="$column"/></int>
				<xsl:choose>
					<xsl:when test="$bar">
						<void property="cellRenderer">
							<object class="valravan.hyperpool.stream.IBarRenderer">
								<object idref="{$bar}"/>
							</object>
						</void>
					</xsl:when>
					<xsl:otherwise>
						<void property="cellEditor">
							<object class="javax.swing.DefaultCellEditor">
								<object class="javax.swing.JComboBox">
									<object idref="{$combo}"/>
								</object>
							</object>
						</void>
					</xsl:otherwise>
				</xsl:choose>
			</void>
		</void>
	</xsl:template>

	<!-- The weights 1 (the least share) to last. -->
	<xsl:template name="weights">
		<xsl:param name="weight" select="1"/>
		<xsl:param name="last" select="10"/>
		<object class="valravan.hyperpool.stream.IInt">
			<int><xsl:value-of select="$weight"/></int>
			<string><xsl:value-of select="$weight"/></string>
		</object>
		<xsl:if test="$weight &lt; $last">
			<xsl:call-template name="weights">
				<xsl:with-param name="weight" select="$weight + 1"/>
				<xsl:with-param name="last" select="$last"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The owner as "reader", and the named objects of its map under their names. -->
	<xsl:template name="shared">
		<xsl:param name="names"/>
		<void method="getOwner" id="reader">
			<void method="getParameter" id="shared"/>
		</void>
		<xsl:call-template name="get">
			<xsl:with-param name="names" select="$names"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="get">
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<void idref="shared">
			<void method="get" id="{$name}">
				<string><xsl:value-of select="$name"/></string>
			</void>
		</void>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="get">
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="enable">
		<xsl:param name="id"/>
		<xsl:param name="value"/>
		<void idref="{$id}">
			<void property="enabled">
				<boolean><xsl:value-of select="$value"/></boolean>
			</void>
		</void>
	</xsl:template>

	<!-- The load document: XMLDecoder statements, with short forms for the window's texts
	     (keys of the bundle, put into UIManager's defaults first), menus, menu items, toolbar
	     buttons, dialogs whose content pane is their JOptionPane (all dialogs go into the list
	     "windows" that a new theme updates), catalogue entries, action listeners, and the
	     objects shared with the later documents. -->
	<xsl:template match="*" mode="load">
		<xsl:copy>
			<xsl:copy-of select="@*"/>
			<xsl:apply-templates select="node()" mode="load"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="text" mode="load">
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="."/></string>
		</object>
	</xsl:template>

	<xsl:template match="menu" mode="load">
		<void method="add">
			<object class="javax.swing.JMenu" id="{@id}">
				<xsl:call-template name="text"/>
				<xsl:apply-templates select="*" mode="load"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template match="separator" mode="load">
		<void method="addSeparator"/>
	</xsl:template>

	<xsl:template match="item" mode="load">
		<void method="add">
			<object class="javax.swing.JMenuItem" id="{@id}">
				<xsl:call-template name="text"/>
				<xsl:call-template name="command"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template match="button" mode="load">
		<void method="add">
			<object class="valravan.hyperpool.IButton" id="{@id}">
				<string><xsl:value-of select="@icon"/></string>
				<null/>
				<xsl:call-template name="text"/>
				<xsl:call-template name="command"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template name="text">
		<xsl:param name="key" select="@key"/>
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="$key"/></string>
		</object>
	</xsl:template>

	<xsl:template name="command">
		<xsl:if test="@command">
			<void property="actionCommand">
				<string><xsl:value-of select="@command"/></string>
			</void>
		</xsl:if>
	</xsl:template>

	<xsl:template match="dialog" mode="load">
		<xsl:call-template name="dialog">
			<xsl:with-param name="message">
				<xsl:apply-templates select="*" mode="load"/>
			</xsl:with-param>
		</xsl:call-template>
		<void idref="windows">
			<void method="add">
				<object idref="{@id}"/>
			</void>
		</void>
	</xsl:template>

	<!-- A modal dialog of the frame whose content pane is its JOptionPane. -->
	<xsl:template name="dialog">
		<xsl:param name="id" select="@id"/>
		<xsl:param name="key" select="@key"/>
		<xsl:param name="type" select="@type"/>
		<xsl:param name="option" select="@option"/>
		<xsl:param name="message"/>
		<object class="javax.swing.JDialog" id="{$id}">
			<object idref="frame"/>
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<boolean>true</boolean>
			<void property="contentPane">
				<object class="javax.swing.JOptionPane">
					<xsl:copy-of select="$message"/>
					<int><xsl:value-of select="$type"/></int>
					<int><xsl:value-of select="$option"/></int>
				</object>
			</void>
			<void method="pack"/>
		</object>
	</xsl:template>

	<xsl:template match="listen" mode="load">
		<void idref="{@source}">
			<void method="addActionListener">
				<xsl:if test="@listener">
					<object idref="{@listener}"/>
				</xsl:if>
				<xsl:apply-templates select="*" mode="load"/>
			</void>
		</void>
	</xsl:template>

	<!-- The objects of ids go into the map that the later documents read. -->
	<xsl:template match="share" mode="load">
		<xsl:param name="ids" select="concat(@ids, ' ')"/>
		<xsl:variable name="id" select="substring-before($ids, ' ')"/>
		<void idref="shared">
			<void method="put">
				<string><xsl:value-of select="$id"/></string>
				<object idref="{$id}"/>
			</void>
		</void>
		<xsl:if test="contains(substring-after($ids, ' '), ' ')">
			<xsl:apply-templates select="." mode="load">
				<xsl:with-param name="ids" select="substring-after($ids, ' ')"/>
			</xsl:apply-templates>
		</xsl:if>
	</xsl:template>

	<xsl:template match="folder|entry" mode="load">
		<void method="add">
			<object class="javax.swing.tree.DefaultMutableTreeNode">
				<xsl:choose>
					<xsl:when test="@resource">
						<object class="valravan.hyperpool.IResource">
							<xsl:call-template name="text"/>
							<string><xsl:value-of select="@resource"/></string>
						</object>
					</xsl:when>
					<xsl:otherwise>
						<xsl:call-template name="text"/>
					</xsl:otherwise>
				</xsl:choose>
				<xsl:apply-templates select="*" mode="load"/>
			</object>
		</void>
	</xsl:template>

	<!-- The net package: each unit template builds its components, then its panel's body
	     ("{id}body"), then its I* class with the model node's settings, and wires the listeners
	     that the constructor leaves out; the panel puts the unit's title over the body. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.InService'
			or @class='valravan.hyperpool.stream.net.UDPInService' or @class='valravan.hyperpool.stream.net.socks.InService']" mode="unit">
		<xsl:param name="id"/>
		<object class="javax.swing.JTextField" id="{$id}host">
			<int>15</int>
			<void property="editable">
				<boolean>false</boolean>
			</void>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'port')"/>
			<xsl:with-param name="value" select="void[@property='port']/int"/>
		</xsl:call-template>
		<xsl:call-template name="net-buttons">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="names" select="'Ok'"/>
		</xsl:call-template>
		<xsl:call-template name="net-dialog">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'error'"/>
			<xsl:with-param name="key" select="'netError'"/>
			<xsl:with-param name="type" select="0"/>
			<xsl:with-param name="option" select="-1"/>
			<xsl:with-param name="message"><null/></xsl:with-param>
		</xsl:call-template>
		<xsl:call-template name="net-body">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="rows" select="':netHost host :netPort port Ok'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IInService" id="{$id}">
			<xsl:choose>
				<xsl:when test="contains(@class, 'socks')">
					<xsl:call-template name="text">
						<xsl:with-param name="key" select="'socksIn'"/>
					</xsl:call-template>
				</xsl:when>
				<xsl:otherwise>
					<xsl:call-template name="net-name"/>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'host port Ok error'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.OutService'
			or @class='valravan.hyperpool.stream.net.UDPOutService']" mode="unit">
		<xsl:param name="id"/>
		<object class="javax.swing.JTextField" id="{$id}host">
			<string><xsl:value-of select="void[@property='host']/string"/></string>
			<int>15</int>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'port')"/>
			<xsl:with-param name="value" select="void[@property='port']/int"/>
		</xsl:call-template>
		<xsl:call-template name="net-buttons">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="names" select="'Ok'"/>
		</xsl:call-template>
		<xsl:call-template name="net-body">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="rows" select="':netHost host :netPort port Ok'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IOutService" id="{$id}">
			<xsl:call-template name="net-name"/>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'host port Ok'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<!-- A limit of -1 is none: its box is cleared and its field, disabled, offers 10. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.ConnectionsService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="net-limit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'Threads'"/>
		</xsl:call-template>
		<xsl:call-template name="net-limit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'Max'"/>
		</xsl:call-template>
		<xsl:call-template name="net-buttons">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="names" select="'Ok'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IConnectionsModel" id="{$id}model">
			<xsl:call-template name="texts">
				<xsl:with-param name="keys" select="'netClient netActive netTotal netPeak'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="net-body">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="rows" select="'ThreadsBox Threads MaxBox Max Ok'"/>
			<xsl:with-param name="center">
				<xsl:call-template name="net-table">
					<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="name" select="'table'"/>
						<xsl:with-param name="model" select="'model'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IConnectionsService" id="{$id}">
			<xsl:call-template name="net-name"/>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'ThreadsBox MaxBox Threads Max Ok model'"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template name="net-limit">
		<xsl:param name="id"/>
		<xsl:param name="name"/>
		<xsl:variable name="value" select="void[@property=translate($name, 'TM', 'tm')]/int"/>
		<object class="javax.swing.JCheckBox" id="{$id}{$name}Box">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="concat('net', $name)"/>
			</xsl:call-template>
			<boolean><xsl:value-of select="not($value = -1)"/></boolean>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, $name)"/>
			<xsl:with-param name="value">
				<xsl:choose>
					<xsl:when test="$value = -1">10</xsl:when>
					<xsl:otherwise><xsl:value-of select="$value"/></xsl:otherwise>
				</xsl:choose>
			</xsl:with-param>
		</xsl:call-template>
		<void idref="{$id}{$name}">
			<void property="enabled">
				<boolean><xsl:value-of select="not($value = -1)"/></boolean>
			</void>
		</void>
	</xsl:template>

	<!-- The chart's period: a preset (the last day at first) or the dates of two buttons. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.StatService']" mode="unit">
		<xsl:param name="id"/>
		<object class="org.jfree.chart.JFreeChart" id="{$id}chart">
			<null/>
			<null/>
			<object class="org.jfree.chart.plot.CategoryPlot">
				<object class="org.jfree.data.category.SlidingCategoryDataset">
					<object class="org.jfree.data.category.DefaultCategoryDataset"/>
					<int>0</int>
					<int>10</int>
				</object>
				<object class="org.jfree.chart.axis.CategoryAxis"/>
				<object class="org.jfree.chart.axis.NumberAxis"/>
				<object class="org.jfree.chart.renderer.category.BarRenderer"/>
			</object>
			<boolean>false</boolean>
		</object>
		<object class="org.jfree.chart.ChartPanel" id="{$id}panel">
			<object idref="{$id}chart"/>
		</object>
		<object class="javax.swing.JPanel" id="{$id}container">
			<object class="java.awt.BorderLayout"/>
		</object>
		<object class="javax.swing.JScrollBar" id="{$id}bar">
			<int>0</int>
			<void method="getModel" id="{$id}smodel"/>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}Last">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'netLast'"/>
			</xsl:call-template>
			<boolean>true</boolean>
		</object>
		<object class="javax.swing.JRadioButton" id="{$id}Dates">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'netDates'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.ButtonGroup">
			<void method="add">
				<object idref="{$id}Last"/>
			</void>
			<void method="add">
				<object idref="{$id}Dates"/>
			</void>
		</object>
		<object class="javax.swing.JComboBox" id="{$id}box">
			<array class="valravan.hyperpool.stream.ILong">
				<xsl:call-template name="net-period">
					<xsl:with-param name="periods" select="'86400000:netDay 604800000:netWeek 2592000000:netMonth 31536000000:netYear'"/>
				</xsl:call-template>
			</array>
		</object>
		<object class="javax.swing.DefaultComboBoxModel" id="{$id}types">
			<xsl:call-template name="net-types">
				<xsl:with-param name="types" select="'Client Server DaysClient DaysServer DaysOfWeekClient DaysOfWeekServer HoursClient HoursServer'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.JComboBox" id="{$id}type">
			<object idref="{$id}types"/>
		</object>
		<xsl:call-template name="net-buttons">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="names" select="'Start End Refresh Clear Options'"/>
		</xsl:call-template>
		<xsl:call-template name="net-dialog">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'clear'"/>
			<xsl:with-param name="key" select="'netClear'"/>
			<xsl:with-param name="type" select="3"/>
			<xsl:with-param name="message">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="'netClearText'"/>
				</xsl:call-template>
			</xsl:with-param>
		</xsl:call-template>
		<xsl:call-template name="net-dialog">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'date'"/>
			<xsl:with-param name="key" select="'netDate'"/>
			<xsl:with-param name="message"><null/></xsl:with-param>
		</xsl:call-template>
		<object class="javax.swing.JTextField" id="{$id}dir">
			<int>20</int>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'days')"/>
			<xsl:with-param name="value" select="void[@property='date']/int"/>
		</xsl:call-template>
		<object class="javax.swing.JTextField" id="{$id}delimiter">
			<int>3</int>
		</object>
		<xsl:call-template name="net-dialog">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'options'"/>
			<xsl:with-param name="key" select="'netOptions'"/>
			<xsl:with-param name="items" select="':netDir dir :netDays days :netDelimiter delimiter'"/>
		</xsl:call-template>
		<xsl:call-template name="net-body">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="rows" select="'Last box Dates Start End | type Refresh Clear Options'"/>
			<xsl:with-param name="center">
				<object class="javax.swing.JPanel">
					<object class="java.awt.BorderLayout"/>
					<void method="add">
						<object idref="{$id}container"/>
					</void>
					<void method="add">
						<object idref="{$id}bar"/>
						<string>South</string>
					</void>
				</object>
			</xsl:with-param>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IStatControl" id="{$id}control">
			<xsl:call-template name="net-calls">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="calls" select="'setPanel:panel setButtonRefresh:Refresh setComponent:body
					setContainer:container setChart:chart setModel:types setSmodel:smodel setButtonClear:Clear
					setDialogClear:clear setDialog:date setBox:box setButtonStart:Start setButtonEnd:End
					setButton1:Last setButton2:Dates'"/>
			</xsl:call-template>
			<void method="init"/>
		</object>
		<void idref="{$id}box">
			<void property="selectedIndex">
				<int>0</int>
			</void>
		</void>
		<object class="valravan.hyperpool.stream.net.IStatService" id="{$id}">
			<xsl:call-template name="net-name"/>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'control options dir days delimiter'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="net-calls">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="calls" select="'addActionListener:'"/>
			<xsl:with-param name="target" select="concat($id, 'Options')"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="net-period">
		<xsl:param name="periods"/>
		<xsl:variable name="period" select="substring-before(concat($periods, ' '), ' ')"/>
		<object class="valravan.hyperpool.stream.ILong">
			<long><xsl:value-of select="substring-before($period, ':')"/></long>
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="substring-after($period, ':')"/>
			</xsl:call-template>
		</object>
		<xsl:if test="contains($periods, ' ')">
			<xsl:call-template name="net-period">
				<xsl:with-param name="periods" select="substring-after($periods, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="net-types">
		<xsl:param name="types"/>
		<xsl:variable name="type" select="substring-before(concat($types, ' '), ' ')"/>
		<void method="addElement">
			<object class="valravan.manager.stream.net.themes.I{$type}StatType">
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="concat('netStat', $type)"/>
				</xsl:call-template>
			</object>
		</void>
		<xsl:if test="contains($types, ' ')">
			<xsl:call-template name="net-types">
				<xsl:with-param name="types" select="substring-after($types, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The quota selector: the default line, the lines' priorities and the total speeds above,
	     the clients below. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.ClientsSelector']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.stream.ISelectorListModel" id="{$id}lines"/>
		<object class="java.util.ArrayList" id="{$id}data"/>
		<object class="javax.swing.JComboBox" id="{$id}def">
			<object class="valravan.hyperpool.stream.net.IClientsDefModel">
				<object idref="{$id}data"/>
			</object>
		</object>
		<object class="javax.swing.JProgressBar" id="{$id}bar">
			<void property="stringPainted">
				<boolean>true</boolean>
			</void>
		</object>
		<object class="valravan.hyperpool.stream.IBarRenderer" id="{$id}renderer">
			<object idref="{$id}bar"/>
		</object>
		<array class="valravan.hyperpool.stream.IInt" id="{$id}priorities">
			<object class="valravan.hyperpool.stream.IInt">
				<int>0</int>
				<xsl:call-template name="text">
					<xsl:with-param name="key" select="'netNoLimit'"/>
				</xsl:call-template>
			</object>
			<xsl:call-template name="weights">
				<xsl:with-param name="last" select="9"/>
			</xsl:call-template>
		</array>
		<object class="javax.swing.DefaultCellEditor" id="{$id}priority">
			<object class="javax.swing.JComboBox">
				<object idref="{$id}priorities"/>
			</object>
		</object>
		<object class="javax.swing.DefaultCellEditor" id="{$id}line">
			<object class="javax.swing.JComboBox">
				<object idref="{$id}lines"/>
			</object>
		</object>
		<object class="valravan.hyperpool.stream.IPrioritiesModel" id="{$id}pmodel">
			<xsl:call-template name="texts">
				<xsl:with-param name="keys" select="'netLine netClientPriority netServerPriority netClientSpeed
					netServerSpeed netClientShare netServerShare'"/>
			</xsl:call-template>
			<object idref="{$id}priorities"/>
			<double>0</double>
			<double>0</double>
		</object>
		<object class="valravan.hyperpool.stream.net.IClientsModel" id="{$id}cmodel">
			<xsl:call-template name="texts">
				<xsl:with-param name="keys" select="'netClient netQuota netLoaded netUsed netLine'"/>
			</xsl:call-template>
			<object idref="{$id}data"/>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'client')"/>
			<xsl:with-param name="type" select="'double'"/>
		</xsl:call-template>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'server')"/>
			<xsl:with-param name="type" select="'double'"/>
		</xsl:call-template>
		<xsl:call-template name="net-buttons">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="names" select="'Ok Add Remove Reset Options'"/>
		</xsl:call-template>
		<object class="javax.swing.JCheckBox" id="{$id}auto">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="'netAuto'"/>
			</xsl:call-template>
		</object>
		<object class="javax.swing.JTextField" id="{$id}file">
			<int>20</int>
		</object>
		<xsl:call-template name="net-field">
			<xsl:with-param name="id" select="concat($id, 'size')"/>
			<xsl:with-param name="type" select="'long'"/>
		</xsl:call-template>
		<object class="javax.swing.JComboBox" id="{$id}base">
			<object class="valravan.hyperpool.stream.ISelectorListModel"/>
			<void property="prototypeDisplayValue">
				<string>MMMMMMMMMMMM</string>
			</void>
		</object>
		<xsl:call-template name="net-dialog">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="name" select="'options'"/>
			<xsl:with-param name="key" select="'netOptions'"/>
			<xsl:with-param name="items" select="':netFile file :netSize size'"/>
		</xsl:call-template>
		<xsl:call-template name="net-body">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="rows" select="':netDefault def :netClientKBs client :netServerKBs server Ok
				| auto Add Remove Reset Options'"/>
			<xsl:with-param name="center">
				<object class="javax.swing.JSplitPane">
					<int>0</int>
					<xsl:call-template name="net-table">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="name" select="'ptable'"/>
						<xsl:with-param name="model" select="'pmodel'"/>
						<xsl:with-param name="columns" select="'1:cellEditor:priority 2:cellEditor:priority
							5:cellRenderer:renderer 6:cellRenderer:renderer'"/>
					</xsl:call-template>
					<xsl:call-template name="net-table">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="name" select="'ctable'"/>
						<xsl:with-param name="model" select="'cmodel'"/>
						<xsl:with-param name="columns" select="'3:cellRenderer:renderer 4:cellEditor:line'"/>
					</xsl:call-template>
					<void property="resizeWeight">
						<double>0.4</double>
					</void>
				</object>
			</xsl:with-param>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IClientsSelector" id="{$id}">
			<xsl:call-template name="net-name"/>
			<xsl:call-template name="net-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'lines def ptable client server Ok bar ctable Add Remove data
					options file size base Reset'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="net-calls">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="calls" select="'addActionListener:'"/>
			<xsl:with-param name="target" select="concat($id, 'Options')"/>
		</xsl:call-template>
		<xsl:call-template name="net-calls">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="calls" select="'addItemListener:'"/>
			<xsl:with-param name="target" select="concat($id, 'auto')"/>
		</xsl:call-template>
		<!-- The base line's box joins the options only now: the selector's constructor updates the
		     dialog, and the box can't count the lines before the editor gives the selector its
		     group; its width comes from the prototype for the same reason. -->
		<void idref="{$id}options">
			<void method="getContentPane">
				<void property="message">
					<array class="java.lang.Object">
						<xsl:call-template name="net-refs">
							<xsl:with-param name="id" select="$id"/>
							<xsl:with-param name="names" select="':netFile file :netSize size :netBase base'"/>
						</xsl:call-template>
					</array>
				</void>
			</void>
			<void method="pack"/>
		</void>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.InService' or @class='valravan.hyperpool.stream.net.socks.InService'
			or @class='valravan.hyperpool.stream.net.UDPInService' or @class='valravan.hyperpool.stream.net.OutService'
			or @class='valravan.hyperpool.stream.net.UDPOutService' or @class='valravan.hyperpool.stream.net.ConnectionsService'
			or @class='valravan.hyperpool.stream.net.StatService' or @class='valravan.hyperpool.stream.net.ClientsSelector']"
			mode="panel">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.IPanel">
			<string>Panel.background</string>
			<void property="layout">
				<object class="java.awt.BorderLayout"/>
			</void>
			<void method="add">
				<object class="valravan.hyperpool.ITitle">
					<object idref="{$id}t"/>
				</object>
				<string>North</string>
			</void>
			<void method="add">
				<object idref="{$id}body"/>
			</void>
		</object>
	</xsl:template>

	<!-- The net package's short forms. The unit's name is the text "net" + its class's name. -->
	<xsl:template name="net-name">
		<xsl:call-template name="text">
			<xsl:with-param name="key" select="concat('net', substring-after(@class, 'stream.net.'))"/>
		</xsl:call-template>
	</xsl:template>

	<!-- A number field of type int, long or double, its value's class fixed, that commits each
	     valid edit (the panels read its value); no value is 0 (a model leaves out a property that
	     has its default). -->
	<xsl:template name="net-field">
		<xsl:param name="id"/>
		<xsl:param name="type" select="'int'"/>
		<xsl:param name="value" select="0"/>
		<object class="javax.swing.JFormattedTextField" id="{$id}">
			<object class="javax.swing.text.NumberFormatter">
				<object class="java.text.DecimalFormat">
					<string>#0.##</string>
				</object>
				<void property="valueClass">
					<class>java.lang.<xsl:choose>
						<xsl:when test="$type = 'int'">Integer</xsl:when>
						<xsl:otherwise><xsl:value-of select="concat(translate(substring($type, 1, 1), 'ld', 'LD'),
							substring($type, 2))"/></xsl:otherwise>
					</xsl:choose></class>
				</void>
				<void property="commitsOnValidEdit">
					<boolean>true</boolean>
				</void>
			</object>
			<void property="value">
				<xsl:element name="{$type}"><xsl:value-of select="concat(substring('0', 1, string($value) = ''),
					$value)"/></xsl:element>
			</void>
			<void property="columns">
				<int>6</int>
			</void>
		</object>
	</xsl:template>

	<!-- Buttons "{id}NAME" with the texts "netNAME". -->
	<xsl:template name="net-buttons">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<object class="javax.swing.JButton" id="{$id}{$name}">
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="concat('net', $name)"/>
			</xsl:call-template>
		</object>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="net-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- A modal dialog over the frame, its content pane a JOptionPane of the message, or of the
	     items (see net-items). -->
	<xsl:template name="net-dialog">
		<xsl:param name="id"/>
		<xsl:param name="name"/>
		<xsl:param name="key"/>
		<xsl:param name="type" select="-1"/>
		<xsl:param name="option" select="2"/>
		<xsl:param name="items"/>
		<xsl:param name="message">
			<array class="java.lang.Object">
				<xsl:call-template name="net-items">
					<xsl:with-param name="id" select="$id"/>
					<xsl:with-param name="items" select="$items"/>
					<xsl:with-param name="add" select="false()"/>
				</xsl:call-template>
			</array>
		</xsl:param>
		<void idref="shared">
			<void method="get" id="{$id}{$name}frame">
				<string>frame</string>
			</void>
		</void>
		<object class="javax.swing.JDialog" id="{$id}{$name}">
			<object idref="{$id}{$name}frame"/>
			<xsl:call-template name="text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<boolean>true</boolean>
			<void property="contentPane">
				<object class="javax.swing.JOptionPane">
					<xsl:copy-of select="$message"/>
					<int><xsl:value-of select="$type"/></int>
					<int><xsl:value-of select="$option"/></int>
				</object>
			</void>
			<void method="pack"/>
		</object>
	</xsl:template>

	<!-- The panel's body: rows (split by "|") of items over the center. -->
	<xsl:template name="net-body">
		<xsl:param name="id"/>
		<xsl:param name="rows"/>
		<xsl:param name="center">
			<object class="javax.swing.JPanel"/>
		</xsl:param>
		<object class="javax.swing.JPanel" id="{$id}body">
			<object class="java.awt.BorderLayout"/>
			<void method="add">
				<object class="javax.swing.JPanel">
					<object class="java.awt.GridLayout">
						<int>0</int>
						<int>1</int>
					</object>
					<xsl:call-template name="net-rows">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="rows" select="concat(normalize-space($rows), ' | ')"/>
					</xsl:call-template>
				</object>
				<string>North</string>
			</void>
			<void method="add">
				<xsl:copy-of select="$center"/>
			</void>
		</object>
	</xsl:template>

	<xsl:template name="net-rows">
		<xsl:param name="id"/>
		<xsl:param name="rows"/>
		<void method="add">
			<object class="javax.swing.JPanel">
				<object class="java.awt.FlowLayout">
					<int>0</int>
				</object>
				<xsl:call-template name="net-items">
					<xsl:with-param name="id" select="$id"/>
					<xsl:with-param name="items" select="substring-before($rows, ' | ')"/>
				</xsl:call-template>
			</object>
		</void>
		<xsl:if test="contains(substring-after($rows, ' | '), ' | ')">
			<xsl:call-template name="net-rows">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="rows" select="substring-after($rows, ' | ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- Items: ":KEY" is a label of the text KEY, NAME the component "{id}NAME"; each added to
	     the container, or only listed. -->
	<xsl:template name="net-items">
		<xsl:param name="id"/>
		<xsl:param name="items"/>
		<xsl:param name="add" select="true()"/>
		<xsl:variable name="list" select="normalize-space($items)"/>
		<xsl:variable name="item" select="substring-before(concat($list, ' '), ' ')"/>
		<xsl:variable name="object">
			<xsl:choose>
				<xsl:when test="starts-with($item, ':')">
					<object class="javax.swing.JLabel">
						<xsl:call-template name="text">
							<xsl:with-param name="key" select="substring($item, 2)"/>
						</xsl:call-template>
					</object>
				</xsl:when>
				<xsl:otherwise>
					<object idref="{$id}{$item}"/>
				</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:choose>
			<xsl:when test="$add">
				<void method="add">
					<xsl:copy-of select="$object"/>
				</void>
			</xsl:when>
			<xsl:otherwise>
				<xsl:copy-of select="$object"/>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="contains($list, ' ')">
			<xsl:call-template name="net-items">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="items" select="substring-after($list, ' ')"/>
				<xsl:with-param name="add" select="$add"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="net-refs">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:call-template name="net-items">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="items" select="$names"/>
			<xsl:with-param name="add" select="false()"/>
		</xsl:call-template>
	</xsl:template>

	<!-- Calls "METHOD:NAME" on the target, each with the object "{id}NAME" (the unit itself for
	     no NAME). -->
	<xsl:template name="net-calls">
		<xsl:param name="id"/>
		<xsl:param name="calls"/>
		<xsl:param name="target"/>
		<xsl:variable name="list" select="normalize-space($calls)"/>
		<xsl:variable name="call" select="substring-before(concat($list, ' '), ' ')"/>
		<xsl:variable name="void">
			<void method="{substring-before($call, ':')}">
				<object idref="{$id}{substring-after($call, ':')}"/>
			</void>
		</xsl:variable>
		<xsl:choose>
			<xsl:when test="$target">
				<void idref="{$target}">
					<xsl:copy-of select="$void"/>
				</void>
			</xsl:when>
			<xsl:otherwise>
				<xsl:copy-of select="$void"/>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="contains($list, ' ')">
			<xsl:call-template name="net-calls">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="calls" select="substring-after($list, ' ')"/>
				<xsl:with-param name="target" select="$target"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- A scrolled table "{id}NAME" of the model "{id}MODEL"; columns "INDEX:PROPERTY:OBJECT" get
	     the object "{id}OBJECT". -->
	<xsl:template name="net-table">
		<xsl:param name="id"/>
		<xsl:param name="name"/>
		<xsl:param name="model"/>
		<xsl:param name="columns"/>
		<object class="javax.swing.JScrollPane">
			<object class="javax.swing.JTable" id="{$id}{$name}">
				<object idref="{$id}{$model}"/>
				<void method="putClientProperty">
					<string>terminateEditOnFocusLost</string>
					<boolean>true</boolean>
				</void>
				<xsl:call-template name="net-columns">
					<xsl:with-param name="unit" select="$id"/>
					<xsl:with-param name="columns" select="normalize-space($columns)"/>
				</xsl:call-template>
			</object>
		</object>
	</xsl:template>

	<xsl:template name="net-columns">
		<xsl:param name="unit"/>
		<xsl:param name="columns"/>
		<xsl:if test="$columns">
			<xsl:variable name="column" select="substring-before(concat($columns, ' '), ' ')"/>
			<xsl:variable name="rest" select="substring-after($column, ':')"/>
			<void method="getColumnModel">
				<void method="getColumn">
					<int><xsl:value-of select="substring-before($column, ':')"/></int>
					<void property="{substring-before($rest, ':')}">
						<object idref="{$unit}{substring-after($rest, ':')}"/>
					</void>
				</void>
			</void>
			<xsl:call-template name="net-columns">
				<xsl:with-param name="unit" select="$unit"/>
				<xsl:with-param name="columns" select="substring-after($columns, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
