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
				<xsl:with-param name="names" select="'editor cards writer'"/>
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
			<object class="javax.swing.UIManager" method="getString">
				<string><xsl:value-of select="translate($kind, 'SL', 'sl')"/></string>
			</object>
		</object>
	</xsl:template>

	<!-- The panels: a title over an empty panel, unless the unit's class has its own. -->
	<xsl:template match="object" mode="panel">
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
		</object>
	</xsl:template>

	<!-- Mail and SOCKS (stream.net.pop3, .smtp, .socks): each editor with its fields, dialogs
	     and buttons in its unit's template, laid out by its panel's; the switch services keep
	     the title panel, the SOCKS selectors the plain selector. -->
	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.AntivirusService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="get">
			<xsl:with-param name="names" select="'frame'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.IPrintControl" id="{$id}r">
			<void property="model">
				<object class="javax.swing.DefaultComboBoxModel" id="{$id}m">
					<void method="addElement">
						<object class="valravan.manager.stream.net.pop3.themes.IStandardAntivirusType">
							<xsl:call-template name="mail-text">
								<xsl:with-param name="key" select="'pop3Report'"/>
							</xsl:call-template>
							<object class="valravan.hyperpool.Reader" method="getResource">
								<string>/valravan/manager/stream/net/pop3/themes/antivirus.xml</string>
							</object>
						</object>
					</void>
				</object>
			</void>
			<void property="reportModel">
				<object class="valravan.hyperpool.stream.IReportModel">
					<int>4</int>
				</object>
			</void>
			<void property="listener">
				<object class="valravan.hyperpool.stream.IBarPrintControl" id="{$id}b"/>
			</void>
			<void property="component">
				<object idref="{$id}b"/>
			</void>
			<void property="container">
				<object class="javax.swing.JPanel" id="{$id}c">
					<object class="java.awt.BorderLayout"/>
				</object>
			</void>
			<xsl:call-template name="mail-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'Create Stop Print Export Clear'"/>
			</xsl:call-template>
			<void property="boxzoom">
				<object class="javax.swing.JComboBox" id="{$id}z">
					<array class="java.lang.Object">
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>1</float>
							<string>100%</string>
						</object>
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>1.5</float>
							<string>150%</string>
						</object>
						<object class="valravan.hyperpool.stream.IReportZoom">
							<float>0.5</float>
							<string>50%</string>
						</object>
					</array>
				</object>
			</void>
			<void property="boxpage">
				<object class="javax.swing.JComboBox" id="{$id}p"/>
			</void>
			<void property="box">
				<object class="javax.swing.JComboBox" id="{$id}l">
					<array class="java.lang.Object">
						<xsl:call-template name="mail-period">
							<xsl:with-param name="millis" select="'86400000'"/>
							<xsl:with-param name="key" select="'reportDay'"/>
						</xsl:call-template>
						<xsl:call-template name="mail-period">
							<xsl:with-param name="millis" select="'604800000'"/>
							<xsl:with-param name="key" select="'reportWeek'"/>
						</xsl:call-template>
						<xsl:call-template name="mail-period">
							<xsl:with-param name="millis" select="'2592000000'"/>
							<xsl:with-param name="key" select="'reportMonth'"/>
						</xsl:call-template>
					</array>
				</object>
			</void>
			<void idref="{$id}l">
				<void property="selectedIndex">
					<int>0</int>
				</void>
			</void>
			<void property="buttonStart">
				<object class="javax.swing.JButton" id="{$id}s"/>
			</void>
			<void property="buttonEnd">
				<object class="javax.swing.JButton" id="{$id}e"/>
			</void>
			<void property="button1">
				<object class="javax.swing.JRadioButton" id="{$id}1">
					<xsl:call-template name="mail-text">
						<xsl:with-param name="key" select="'reportLast'"/>
					</xsl:call-template>
					<boolean>true</boolean>
				</object>
			</void>
			<void property="button2">
				<object class="javax.swing.JRadioButton" id="{$id}2">
					<xsl:call-template name="mail-text">
						<xsl:with-param name="key" select="'reportFrom'"/>
					</xsl:call-template>
				</object>
			</void>
			<void property="dialog">
				<xsl:call-template name="mail-dialog">
					<xsl:with-param name="key" select="'reportDate'"/>
				</xsl:call-template>
			</void>
			<void property="dialogClear">
				<xsl:call-template name="mail-dialog">
					<xsl:with-param name="key" select="'reportClear'"/>
					<xsl:with-param name="message" select="'reportClearAsk'"/>
					<xsl:with-param name="type" select="3"/>
				</xsl:call-template>
			</void>
			<void property="dialogReplace">
				<xsl:call-template name="mail-dialog">
					<xsl:with-param name="key" select="'reportExport'"/>
					<xsl:with-param name="message" select="'replace'"/>
					<xsl:with-param name="type" select="2"/>
				</xsl:call-template>
			</void>
			<void property="dialogWarning">
				<xsl:call-template name="mail-dialog">
					<xsl:with-param name="key" select="'reportCreate'"/>
					<xsl:with-param name="message" select="'reportTooLong'"/>
					<xsl:with-param name="type" select="2"/>
					<xsl:with-param name="option" select="-1"/>
				</xsl:call-template>
			</void>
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
		<object class="javax.swing.ButtonGroup">
			<xsl:call-template name="mail-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'1 2'"/>
				<xsl:with-param name="add" select="true()"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="mail-unit">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="class" select="'pop3.IAntivirusService'"/>
			<xsl:with-param name="key" select="'pop3Antivirus'"/>
			<xsl:with-param name="fields" select="'reportDir:Dir reportDays:Date:int reportDelimiter:Delimiter pop3Clam:Server pop3ClamPort:Port:int'"/>
			<xsl:with-param name="args">
				<object idref="{$id}r"/>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.AntivirusService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center">
				<object class="javax.swing.JPanel">
					<object class="java.awt.BorderLayout"/>
					<void method="add">
						<object class="javax.swing.JPanel">
							<object class="java.awt.GridLayout">
								<int>0</int>
								<int>1</int>
							</object>
							<void method="add">
								<object class="javax.swing.JPanel">
									<xsl:call-template name="mail-refs">
										<xsl:with-param name="id" select="$id"/>
										<xsl:with-param name="names" select="'1 l 2 s e'"/>
										<xsl:with-param name="add" select="true()"/>
									</xsl:call-template>
									<void method="add">
										<object class="javax.swing.JComboBox">
											<object idref="{$id}m"/>
										</object>
									</void>
								</object>
							</void>
							<void method="add">
								<object class="javax.swing.JPanel">
									<xsl:call-template name="mail-refs">
										<xsl:with-param name="id" select="$id"/>
										<xsl:with-param name="names" select="'Create Stop Print Export Clear z p'"/>
										<xsl:with-param name="add" select="true()"/>
									</xsl:call-template>
								</object>
							</void>
						</object>
						<string>North</string>
					</void>
					<void method="add">
						<object idref="{$id}c"/>
					</void>
					<void method="add">
						<object idref="{$id}b"/>
						<string>South</string>
					</void>
				</object>
			</xsl:with-param>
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
				<xsl:call-template name="mail-refs">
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
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="'smtpDefault'"/>
			</xsl:call-template>
			<boolean><xsl:value-of select="void[@property='def']/boolean = 'true'"/></boolean>
		</object>
		<object class="valravan.hyperpool.stream.net.smtp.IRecipientsService" id="{$id}">
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="'smtpRecipients'"/>
			</xsl:call-template>
			<xsl:call-template name="mail-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'j r l f'"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="mail-add">
			<xsl:with-param name="id" select="$id"/>
		</xsl:call-template>
		<object class="javax.swing.JCheckBox" id="{$id}u">
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="'smtpAuto'"/>
			</xsl:call-template>
			<void method="addItemListener">
				<object idref="{$id}"/>
			</void>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.pop3.SenderService'
			or @class='valravan.hyperpool.stream.net.smtp.RecipientsService']" mode="panel">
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
					<xsl:otherwise>a r f u</xsl:otherwise>
				</xsl:choose>
			</xsl:with-param>
		</xsl:call-template>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.smtp.SwitchService'
			or @class='valravan.hyperpool.stream.net.socks.SwitchService']" mode="unit">
		<xsl:param name="id"/>
		<object class="{substring-before(@class, 'SwitchService')}ISwitchService" id="{$id}">
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="concat(substring-before(substring-after(@class, 'net.'), '.'), 'Switch')"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.socks.InService']" mode="unit">
		<xsl:param name="id"/>
		<xsl:call-template name="get">
			<xsl:with-param name="names" select="'frame'"/>
		</xsl:call-template>
		<object class="javax.swing.JTextField" id="{$id}Host">
			<int>20</int>
			<void property="editable">
				<boolean>false</boolean>
			</void>
		</object>
		<object class="javax.swing.JFormattedTextField" id="{$id}Port">
			<int><xsl:value-of select="sum(void[@property='port']/int)"/></int>
			<void property="columns">
				<int>6</int>
			</void>
		</object>
		<xsl:call-template name="mail-button">
			<xsl:with-param name="id" select="concat($id, 'k')"/>
			<xsl:with-param name="key" select="'socksApply'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.IInService" id="{$id}">
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="'socksIn'"/>
			</xsl:call-template>
			<xsl:call-template name="mail-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="'Host Port k'"/>
			</xsl:call-template>
			<xsl:call-template name="mail-dialog">
				<xsl:with-param name="key" select="'socksIn'"/>
				<xsl:with-param name="type" select="0"/>
				<xsl:with-param name="option" select="-1"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template match="object[@class='valravan.hyperpool.stream.net.socks.InService']" mode="panel">
		<xsl:param name="id"/>
		<xsl:call-template name="mail-panel">
			<xsl:with-param name="id" select="$id"/>
			<xsl:with-param name="center">
				<object class="javax.swing.JPanel">
					<void method="add">
						<object class="javax.swing.JLabel">
							<xsl:call-template name="mail-text">
								<xsl:with-param name="key" select="'socksHost'"/>
							</xsl:call-template>
						</object>
					</void>
					<void method="add">
						<object idref="{$id}Host"/>
					</void>
					<void method="add">
						<object class="javax.swing.JLabel">
							<xsl:call-template name="mail-text">
								<xsl:with-param name="key" select="'socksPort'"/>
							</xsl:call-template>
						</object>
					</void>
					<xsl:call-template name="mail-refs">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="names" select="'Port k'"/>
						<xsl:with-param name="add" select="true()"/>
					</xsl:call-template>
				</object>
			</xsl:with-param>
			<xsl:with-param name="buttons" select="''"/>
		</xsl:call-template>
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
		<xsl:call-template name="get">
			<xsl:with-param name="names" select="'frame'"/>
		</xsl:call-template>
		<object class="valravan.hyperpool.stream.net.{$class}" id="{$id}">
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<xsl:copy-of select="$args"/>
			<xsl:call-template name="mail-dialog">
				<xsl:with-param name="key" select="$key"/>
				<xsl:with-param name="fields">
					<xsl:call-template name="mail-field">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="names" select="$fields"/>
					</xsl:call-template>
				</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="mail-field">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="$fields"/>
				<xsl:with-param name="refs" select="true()"/>
			</xsl:call-template>
		</object>
		<xsl:call-template name="mail-button">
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
				<xsl:copy-of select="$center"/>
			</void>
			<void method="add">
				<object class="javax.swing.JPanel">
					<xsl:call-template name="mail-refs">
						<xsl:with-param name="id" select="$id"/>
						<xsl:with-param name="names" select="$buttons"/>
						<xsl:with-param name="add" select="true()"/>
					</xsl:call-template>
				</object>
				<string>South</string>
			</void>
		</object>
	</xsl:template>

	<xsl:template name="mail-table">
		<xsl:param name="id"/>
		<xsl:param name="model"/>
		<xsl:param name="columns"/>
		<object class="java.util.ArrayList" id="{$id}l">
			<xsl:copy-of select="void[@property='list']/void[@method='add']"/>
		</object>
		<object class="javax.swing.JTable" id="{$id}j">
			<object class="valravan.hyperpool.stream.net.{$model}" id="{$id}m">
				<xsl:call-template name="mail-text">
					<xsl:with-param name="key" select="substring-before($columns, ' ')"/>
				</xsl:call-template>
				<xsl:call-template name="mail-text">
					<xsl:with-param name="key" select="substring-after($columns, ' ')"/>
				</xsl:call-template>
				<object idref="{$id}l"/>
			</object>
		</object>
		<xsl:call-template name="mail-button">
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
		<xsl:call-template name="mail-button">
			<xsl:with-param name="id" select="concat($id, 'a')"/>
			<xsl:with-param name="key" select="'mailAdd'"/>
			<xsl:with-param name="listener" select="$id"/>
			<xsl:with-param name="command" select="'add'"/>
		</xsl:call-template>
	</xsl:template>

	<!-- A dialog whose content pane is its JOptionPane: the fields or a message, and OK/Cancel
	     unless other options are given. -->
	<xsl:template name="mail-dialog">
		<xsl:param name="key"/>
		<xsl:param name="message"/>
		<xsl:param name="fields">
			<xsl:if test="$message">
				<xsl:call-template name="mail-text">
					<xsl:with-param name="key" select="$message"/>
				</xsl:call-template>
			</xsl:if>
		</xsl:param>
		<xsl:param name="type" select="-1"/>
		<xsl:param name="option" select="2"/>
		<object class="javax.swing.JDialog">
			<object idref="frame"/>
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
			<boolean>true</boolean>
			<void property="contentPane">
				<object class="javax.swing.JOptionPane">
					<array class="java.lang.Object">
						<xsl:copy-of select="$fields"/>
					</array>
					<int><xsl:value-of select="$type"/></int>
					<int><xsl:value-of select="$option"/></int>
				</object>
			</void>
			<void method="pack"/>
		</object>
	</xsl:template>

	<!-- Fields "key:Name[:int|long]": a label and a text field, or the fields' references. -->
	<xsl:template name="mail-field">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:param name="refs" select="false()"/>
		<xsl:variable name="field" select="substring-before(concat($names, ' '), ' ')"/>
		<xsl:variable name="name" select="substring-before(concat(substring-after($field, ':'), ':'), ':')"/>
		<xsl:variable name="type" select="substring-after(substring-after($field, ':'), ':')"/>
		<xsl:choose>
			<xsl:when test="$refs">
				<object idref="{$id}{$name}"/>
			</xsl:when>
			<xsl:otherwise>
				<xsl:call-template name="mail-text">
					<xsl:with-param name="key" select="substring-before($field, ':')"/>
				</xsl:call-template>
				<xsl:choose>
					<xsl:when test="$type">
						<object class="javax.swing.JFormattedTextField" id="{$id}{$name}">
							<xsl:element name="{$type}">0</xsl:element>
						</object>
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

	<!-- References to the objects "{$id}name" of the names, each added to its owner if add. -->
	<xsl:template name="mail-refs">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:param name="add" select="false()"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<xsl:choose>
			<xsl:when test="not($name)"/>
			<xsl:when test="$add">
				<void method="add">
					<object idref="{$id}{$name}"/>
				</void>
			</xsl:when>
			<xsl:otherwise>
				<object idref="{$id}{$name}"/>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="mail-refs">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
				<xsl:with-param name="add" select="$add"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- The report viewer's buttons "report{name}" as its properties "button{name}". -->
	<xsl:template name="mail-buttons">
		<xsl:param name="id"/>
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<void property="button{$name}">
			<xsl:call-template name="mail-button">
				<xsl:with-param name="id" select="concat($id, $name)"/>
				<xsl:with-param name="key" select="concat('report', $name)"/>
			</xsl:call-template>
		</void>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="mail-buttons">
				<xsl:with-param name="id" select="$id"/>
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="mail-button">
		<xsl:param name="id"/>
		<xsl:param name="key"/>
		<xsl:param name="listener"/>
		<xsl:param name="command"/>
		<object class="javax.swing.JButton" id="{$id}">
			<xsl:call-template name="mail-text">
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

	<xsl:template name="mail-period">
		<xsl:param name="millis"/>
		<xsl:param name="key"/>
		<object class="valravan.hyperpool.stream.ILong">
			<long><xsl:value-of select="$millis"/></long>
			<xsl:call-template name="mail-text">
				<xsl:with-param name="key" select="$key"/>
			</xsl:call-template>
		</object>
	</xsl:template>

	<xsl:template name="mail-text">
		<xsl:param name="key"/>
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="$key"/></string>
		</object>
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
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="@key"/></string>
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
		<object class="javax.swing.JDialog" id="{@id}">
			<object idref="frame"/>
			<xsl:call-template name="text"/>
			<boolean>true</boolean>
			<void property="contentPane">
				<object class="javax.swing.JOptionPane">
					<xsl:apply-templates select="*" mode="load"/>
					<int><xsl:value-of select="@type"/></int>
					<int><xsl:value-of select="@option"/></int>
				</object>
			</void>
			<void method="pack"/>
		</object>
		<void idref="windows">
			<void method="add">
				<object idref="{@id}"/>
			</void>
		</void>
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
</xsl:stylesheet>
