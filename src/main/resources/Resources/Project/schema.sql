-- Tables of the project module.
CREATE TABLE tasks (task_code INT AUTO_INCREMENT PRIMARY KEY, owner_code INT NOT NULL, parent_code INT DEFAULT 0,
  record_type SMALLINT DEFAULT 5, notes VARCHAR(10000), start_date TIMESTAMP, end_date TIMESTAMP, repeat_type SMALLINT DEFAULT 0,
  status SMALLINT DEFAULT 0, description VARCHAR(500), tag VARCHAR(500), reference VARCHAR(200),
  percent_complete REAL DEFAULT 0, alarm_days INT DEFAULT 0, completed_date TIMESTAMP, folder_code INT DEFAULT 0,
  unit_length SMALLINT DEFAULT 0, user_code INT NOT NULL, changed_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  repeat_length SMALLINT DEFAULT 0, financial_data VARCHAR(500), priority SMALLINT DEFAULT 0, display_code INT DEFAULT 0,
  unit_code INT DEFAULT 0, source INT DEFAULT 0, created_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, deleted BOOLEAN DEFAULT FALSE);
CREATE TABLE task_relations (relation_id INT AUTO_INCREMENT PRIMARY KEY, user_code INT NOT NULL, link_type SMALLINT DEFAULT 0,
  from_task INT NOT NULL, to_task INT NOT NULL, color_index SMALLINT DEFAULT 0, from_pos SMALLINT DEFAULT 0, to_pos SMALLINT DEFAULT 0);
CREATE TABLE resources (resource_code INT AUTO_INCREMENT PRIMARY KEY, user_code INT NOT NULL, group_code INT DEFAULT 0,
  resource_type SMALLINT DEFAULT 0, contact_code INT DEFAULT 0, sort_order INT DEFAULT 0, capacity REAL DEFAULT 100,
  reserved SMALLINT DEFAULT 0, name VARCHAR(200) NOT NULL);
CREATE TABLE task_resources (assignment_id INT AUTO_INCREMENT PRIMARY KEY, task_code INT NOT NULL, resource_code INT NOT NULL,
  user_code INT NOT NULL, units REAL DEFAULT 100);
